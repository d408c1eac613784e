/*
 * Holds search matches for database objects and, for each result element, caches the matches found
 * inside a SQL editor's document. computeContainedMatches does the locating: for a multi-page SQL
 * editor in search extract mode, it picks the elements contained in the editor's object. It turns
 * their base matches into document matches through MatchSearchUtil.findMatches and stores them in
 * objectsToMatches. getMatches and getMatchCount use those cached lists before the base class
 * data, and the remove methods prune the cache under a lock on the map before delegating.
 * setChangeListener must be called before matches are computed, and the query must be an
 * ETSearchQuery.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.talon.core.model.sqleditor.IMultiPageSQLEditor;
import com.lanronia.talon.ui.actions.thunderbolt.ThunderboltActionEnum;
import com.lanronia.talon.ui.support.SQLEditorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.IEditorMatchAdapter;
import org.eclipse.search.ui.text.IFileMatchAdapter;
import org.eclipse.search.ui.text.Match;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;

public class ETSearchResult extends AbstractTextSearchResult implements
		IETSearchResult, IEditorMatchAdapter {

	private IETSearchQuery query;
	private IMatchesChangeListener changeListener;
	/**
	 * Per-element matches located in editor documents; removals drop an element's key once its
	 * list becomes empty, so lookups for it go back to the base class.
	 */
	private final Map<IETSearchResultElement, List<Match>> objectsToMatches;

	private static final Match[] EMPTY_ARR = new Match[0];

	public ETSearchResult(IETSearchQuery query) {
		this.query = query;
		this.objectsToMatches = new HashMap<IETSearchResultElement, List<Match>>();
	}

	public String getLabel() {
		return query.getResultLabel(getMatchCount());
	}

	public ISearchQuery getQuery() {
		return query;
	}

	public String getTooltip() {
		return getLabel();
	}

	public ImageDescriptor getImageDescriptor() {
		return query.getImageDescriptor();
	}

	public IEditorMatchAdapter getEditorMatchAdapter() {
		return this;
	}

	public IFileMatchAdapter getFileMatchAdapter() {
		// Returning null means no file-based matching is offered; matches are located only through
		// this object as the editor adapter.
		return null;
	}

	public boolean isShownInEditor(Match match, IEditorPart editor) {
		return false;
	}

	public Match[] computeContainedMatches(AbstractTextSearchResult result,
			IEditorPart editor) {
		// Any other editor type, or an extract mode that does not start with the search action ID,
		// yields no matches.
		if (editor instanceof IMultiPageSQLEditor == false) {
			return EMPTY_ARR;
		}

		String mode = SQLEditorManager
				.getEditorExtractMode((IMultiPageSQLEditor) editor);

		if ((mode != null)
				&& (mode.startsWith(ThunderboltActionEnum.SEARCH.getActionID()))) {

			ObjectIdentifier obj = SQLEditorManager
					.getEditorObjectId((IMultiPageSQLEditor) editor);
			List<Match> list = new ArrayList<Match>();
			Object[] objects = result.getElements();

			for (int i = 0; i < objects.length; i++) {
				if (objects[i] instanceof IETSearchResultElement) {
					IETSearchResultElement searchResult = (IETSearchResultElement) objects[i];

					if (MatchSearchUtil.isContainedObject(searchResult, obj)) {
						List<Match> elementMatches = objectsToMatches.get(searchResult);

						// The matches of every contained element are added up. An element with a
						// stored list reuses it. The first element without one is computed, stored,
						// and ends the scan.
						if (elementMatches == null) {
							Match[] matches;
							elementMatches = new ArrayList<Match>();
							// No cache entry exists yet, so this falls through to the base class
							// matches, each of which is then located again in the editor document.
							matches = getMatches(searchResult);

							for (int j = 0; j < matches.length; j++) {
								IDocument document = getDocument(editor);

								if (document != null) {
									elementMatches.addAll(MatchSearchUtil.findMatches(
											getSearchSpecification(), document,
											matches[j]));
									// Caching happens only when a document is found; if none is,
									// nothing is stored and the element is recomputed on the next
									// call.
									objectsToMatches.put(searchResult, elementMatches);
								}
							}

							// The current match index is reset because the element's match set has
							// just changed; this needs a listener set beforehand through
							// setChangeListener.
							changeListener.resetCurrentMatchIndex();
							list.addAll(elementMatches);
							break;
						}
						list.addAll(elementMatches);
					}
				}
			}

			return list.toArray(new Match[list.size()]);
		} else {
			return EMPTY_ARR;
		}
	}

	/**
	 * A cached list of editor matches takes the place of the base matches for the same element.
	 */
	public Match[] getMatches(Object element) {
		if (objectsToMatches.containsKey(element)) {
			List<Match> list = objectsToMatches.get(element);
			return list.toArray(new Match[list.size()]);
		} else {
			return super.getMatches(element);
		}
	}

	public int getMatchCount(Object element) {
		List<Match> matches = objectsToMatches.get(element);
		if (matches != null) {
			return matches.size();
		} else {
			return super.getMatchCount(element);
		}
	}

	public void removeAll() {
		synchronized (objectsToMatches) {
			objectsToMatches.clear();
		}

		super.removeAll();
	}

	public void removeMatches(Match[] matches) {
		synchronized (objectsToMatches) {
			for (int i = 0; i < matches.length; i++) {
				doRemoveMatch(matches[i]);
			}
		}

		super.removeMatches(matches);
	}

	public void removeMatch(Match match) {
		synchronized (objectsToMatches) {
			doRemoveMatch(match);
		}

		super.removeMatch(match);
	}

	/**
	 * Removes the match from its element's list and deletes the key once the list is empty, so
	 * getMatches and getMatchCount return to the base class data for that element.
	 */
	private void doRemoveMatch(Match match) {

		List<Match> matches = objectsToMatches.get(match.getElement());
		if (matches != null) {
			matches.remove(match);

			if (matches.isEmpty()) {
				objectsToMatches.remove(match.getElement());
			}
		}

	}

	public void setChangeListener(IMatchesChangeListener listener) {
		this.changeListener = listener;
	}

	/**
	 * Reads the document from the SQL editor page's document provider, keyed by the multi-page
	 * editor's input; that page must be an ITextEditor, and other editor types give null.
	 */
	protected IDocument getDocument(IEditorPart editor) {
		IDocument document = null;

		if (editor instanceof IMultiPageSQLEditor) {
			document = ((ITextEditor) ((IMultiPageSQLEditor) editor)
					.getSQLEditor()).getDocumentProvider().getDocument(
					editor.getEditorInput());
		}

		return document;
	}

	/**
	 * The cast requires that the query passed to the constructor is an ETSearchQuery.
	 */
	private IETSearchSpecification getSearchSpecification() {
		return ((ETSearchQuery) query).getSearchSpecification();
	}
}
