package com.lanronia.powersql.ui.search;

import java.util.Arrays;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Flat list of the result's elements, cut to the page's element limit while the limit is on.
 */
public class ETSearchResultTableContentProvider extends ETSearchResultContentProvider {

	private TableViewer viewer;

	public ETSearchResultTableContentProvider(ETSearchResultPage page) {
		super(page);
	}

	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		viewer = (TableViewer) v;
		super.inputChanged(v, oldInput, newInput);
	}

	public Object[] getElements(Object inputElement) {
		if (result == null) {
			return emptyArray;
		}
		Object[] elements = result.getElements();
		if (getPage().limitElements() && elements.length > getPage().getElementLimit()) {
			return Arrays.copyOf(elements, getPage().getElementLimit());
		}
		return elements;
	}

	/** Adds the new elements while the table is under the limit, updates the others, and removes those without matches. */
	public void elementsChanged(Object[] updatedElements) {
		if (result == null) {
			return;
		}
		for (Object element : updatedElements) {
			if (((ETSearchResult) result).getMatchCount(element) > 0) {
				if (viewer.testFindItem(element) != null) {
					viewer.update(element, null);
				} else if (!getPage().limitElements() || viewer.getTable().getItemCount() < getPage().getElementLimit()) {
					viewer.add(element);
				}
			} else {
				viewer.remove(element);
			}
		}
	}

	public void clear() {
		viewer.refresh();
	}

	public void filtersChanged(IETMatchFilter[] newFilters) {
		viewer.refresh();
	}
}
