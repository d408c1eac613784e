package com.lanronia.powersql.ui.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.powersql.ui.ETActivator;

import org.eclipse.swt.graphics.Image;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class IconsTest {

	@Test
	public void sharedImagesLoadWithTheActiveBundle() {
		assertEquals(Bundle.ACTIVE, ETActivator.getDefault().getBundle().getState());
		Image image = ETIconManager.getSharedCachedImage(ETSharedImageEnum.TABLE);
		assertNotNull(image);
		assertSame(image, ETIconManager.getPluginImage(ETActivator.getSharedImageInfo(ETSharedImageEnum.TABLE).getImageFile()));
		assertSame(ETSharedImageEnum.TABLE, ETModelTypeUtils.toETSharedImageEnum(ETElementTypeEnum.TABLE));
	}
}
