/*
 * Base content provider for search result viewers: it records the result when the viewer's input
 * becomes an ETSearchResult, and leaves element updates and clearing to subclasses.
 */
package com.lanronia.powersql.ui.search;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public abstract class ETSearchResultContentProvider implements IStructuredContentProvider {

	protected final Object[] emptyArray = new Object[0];
	
	protected IETSearchResult result;
	
	private ETSearchResultPage page;
	
	public ETSearchResultContentProvider(ETSearchResultPage page) {
		this.page = page;
	}
	
	public abstract void elementsChanged(Object[] updatedElements);
	
	public abstract void clear();
	
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		// Any other input, including null, leaves the previously recorded result in place.
		if (newInput instanceof ETSearchResult) {
			initialize((IETSearchResult)newInput);
		}
	}
	
	protected void initialize(IETSearchResult result) {
		this.result = result;
	}
	
    protected ETSearchResultPage getPage() {
    	return page;
	}
	
	public void dispose() {
	}
	
	public void filtersChanged(IETMatchFilter[] newFilters) {

	}
}
