/*
 * Base label provider for search result viewers: icons come from the element's type through the
 * shared icon manager. Every image it hands out is recorded so that dispose can unregister them
 * together. Subclasses build the text and use getObjectPrefix for the qualifier.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.powersql.ui.ETActivator;
import com.lanronia.powersql.ui.icons.ETIconManager;
import com.lanronia.powersql.ui.icons.ETModelTypeUtils;
import com.lanronia.powersql.ui.icons.ETSharedImageEnum;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.epl.ui.search.AbstractTextSearchViewPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public abstract class ETSearchResultLabelProvider extends LabelProvider {

	private int order;
	private List<Image> images = new ArrayList<Image>();
	
	public ETSearchResultLabelProvider(AbstractTextSearchViewPage page) {

	}

	public Image getImage(Object element) {
		// Elements that are not search result elements get the NOTFOUND image.
		return element instanceof IETSearchResultElement ? getCachedImage(ETModelTypeUtils.toETSharedImageEnum((((IETPresentationElement) element).getElementType()))) : getCachedImage(ETSharedImageEnum.NOTFOUND);
				
	}

	public String getText(Object element) {
		return super.getText(element);
	}
	
	/**
	 * Schema takes precedence over catalog: schema "dbo" with catalog "sales" gives "dbo", an
	 * empty schema gives "sales", and both empty or null give null.
	 */
	protected String getObjectPrefix(IETSearchResultElement resultElement) {
		String retValue = null;
		if (!StringUtils.isEmpty(resultElement.getSchema())) {
			retValue = resultElement.getSchema();
		} else if (!StringUtils.isEmpty(resultElement.getCatalog())) {
			retValue = resultElement.getCatalog();
		}

		return retValue;
	}
	
	/**
	 * The order is only stored here, for callers to read back.
	 */
	public void setOrder(int order) {
		this.order = order;

	}

	public int getOrder() {
		return order;
	}

	/**
	 * Each call appends the returned image even if it is already listed; dispose unregisters the
	 * whole list.
	 */
	protected Image getCachedImage(ETSharedImageEnum image) {
		Image img = ETIconManager.getPluginImage(ETActivator.getSharedImageInfo(image).getImageFile());
		this.images.add(img);
		return img;
	}

	public void dispose() {
		ETIconManager.unregisterImages(this.images);
		super.dispose();
	}
}
