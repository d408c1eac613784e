/*
 * Ties an IETSearchResult to the search UI's query lifecycle: the constructor registers the
 * updater as a query listener, and the updater unregisters once the query that owns its result is
 * removed. The other query callbacks and the model-change notification do nothing.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.talon.core.support.IETModelChangeEvent;
import com.lanronia.talon.core.support.IETModelChangeListener;

import org.eclipse.search.ui.IQueryListener;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;

public class ETSearchResultUpdater implements IETModelChangeListener, IQueryListener {

    private IETSearchResult result;
    public ETSearchResultUpdater(IETSearchResult result) {
        this.result = result;
        NewSearchUI.addQueryListener(this);
    }

    /* (non-Javadoc)
     * @see org.eclipse.search.ui.IQueryListener#queryAdded(org.eclipse.search.ui.ISearchQuery)
     */
    public void queryAdded(ISearchQuery query) {

    }

    /* (non-Javadoc)
     * @see org.eclipse.search.ui.IQueryListener#queryRemoved(org.eclipse.search.ui.ISearchQuery)
     */
    public void queryRemoved(ISearchQuery query) {
        // Only the removal of the query whose search result equals this result detaches the
        // listener; result must be non-null, because equals is called on it.
        if (result.equals(query.getSearchResult())) {
            NewSearchUI.removeQueryListener(this);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.search.ui.IQueryListener#queryStarting(org.eclipse.search.ui.ISearchQuery)
     */
    public void queryStarting(ISearchQuery query) {

    }

    /* (non-Javadoc)
     * @see org.eclipse.search.ui.IQueryListener#queryFinished(org.eclipse.search.ui.ISearchQuery)
     */
    public void queryFinished(ISearchQuery query) {

    }

    /* (non-Javadoc)
     * @see com.lanronia.talon.core.support.IETModelChangeListener#onModelChanged(com.lanronia.talon.core.support.IETModelChangeEvent)
     */
    public void onModelChanged(IETModelChangeEvent event) {
    }

}
