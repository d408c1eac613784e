/*
 * Runs a name search against the cached object index for every datasource and object type in the
 * search specification. Each returned record becomes a result element that is filed under a type
 * folder and added as a match. run walks the scopes and types, stores the current datasource,
 * server type and element type in fields, then starts one select request and waits for it. The
 * request calls back onSelect, which reads those fields to know where its records belong. Because
 * each returned request is awaited before the fields change, every batch is filed under the scope
 * and type that asked for it.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.generic.GenericFactory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.objectindex.ObjectIdentifierRecord;
import com.lanronia.objectindex.ObjectSelector;
import com.lanronia.objectindex.ObjectSelectorRequestCallback;
import com.lanronia.objectindex.Request;
import com.lanronia.objectindex.selections.CompositeSelection;
import com.lanronia.objectindex.selections.ObjectIdentifierSelection;
import com.lanronia.objectindex.selections.ObjectTypeSetSelection;
import com.lanronia.objectindex.selections.Selection;
import com.lanronia.objectindex.selections.ServerIdentifierSelection;
import com.lanronia.powersql.ui.ETActivator;
import com.lanronia.talon.core.ETTalonContributorsProvider;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETDatasourceScope;
import com.lanronia.talon.core.support.thunderbolt.ETTypeTranslator;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.search.ui.text.Match;

public class ETSearchCacheQuery extends ETSearchQuery implements
		ObjectSelectorRequestCallback {

	private static Log log = ETLogFactory.getLog(
			ETActivator.getDefault(), ETSearchCacheQuery.class);

	/**
	 * Shared between run and the onSelect callback: run sets these before each request, and the
	 * callback reads them to attribute incoming records.
	 */
	private ETSearchResult searchResult = null;
	private String lastDatasourceID = null;
	private EnumServerType lastServerType = null;
	private ETElementTypeEnum lastElementType = null;

	public ETSearchCacheQuery(IETSearchSpecification ss) {
		super(ss);
	}
	
	/*
	 * Searches the object cache of every datasource in scope for each of its
	 * object types; results arrive through onSelect.
	 */
	public IStatus run(IProgressMonitor monitor) throws OperationCanceledException {

		searchResult = (ETSearchResult)getSearchResult();
		// Clears the matches from an earlier run so that rerunning the query does not add to old
		// results.
		searchResult.removeAll();

		try {

			ObjectSelector os = ETTalonContributorsProvider
					.getContributorsProvider().getCacheManager()
					.getObjectSelector();

			// Without an object selector nothing is searched, and run still returns an OK status
			// with the current match count.
			if (os != null) {
				IETSearchSpecification ss  = getSearchSpecification();
				IETDatasourceScope[] scopes = ss.getDatasources();

				monitor.beginTask(ETMessages.ETSearchCacheQuery_name, IProgressMonitor.UNKNOWN);

				for (int i = 0; i < scopes.length; i++) {
					if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					}
					monitor.setTaskName(
							NLS.bind(
								ETMessages.ETSearchCacheQuery_searching,
								scopes[i].getDatasourceAlias()
							)
						);
					lastDatasourceID = scopes[i].getDatasourceID();
					lastServerType = scopes[i].getServerType();
					ETElementTypeEnum types[] = scopes[i].getObjectTypes();
					for (int j = 0; j < types.length; j++) {
						if (monitor.isCanceled()) {
							return Status.CANCEL_STATUS;
						}
						Request r = null;
						lastElementType = types[j];
						try {
							// The limit setting chooses the flag passed to select; any value other
							// than references or all occurrences takes the default branch.
							switch (ss.getLimitTo()) {
								case IETSearchSpecification.REFERENCES:
									r = os.select(
										getSelection(lastDatasourceID, lastElementType, ss),
										32,
										this
									);
									break;
								case IETSearchSpecification.ALL_OCCURRENCES:
									r = os.select(
											getSelection(lastDatasourceID, lastElementType, ss),
											128,
											this
										);
									break;
								default:
									r = os.select(
											getSelection(lastDatasourceID, lastElementType, ss),
											16,
											this
										);
									break;
							}
							if (r != null) {
								// Blocks until the request ends, so its callbacks finish before
								// the next type overwrites the shared fields.
								r.waitForTerminate();
							}
						} catch (RuntimeException e) {
							// A failure for one type is logged as a warning, using the cause when
							// there is one, and the loop goes on with the next type.
							log.warn(e.getCause() != null ? e.getCause() : e, 
								e.getCause() != null ? e.getCause() : e);
						}
					}
				}
			} 

		} catch (Exception e) {
			// Any other exception stops the whole search and is reported as an ERROR status that
			// carries its message.
			log.error(e.getLocalizedMessage(), e);
			return new Status(IStatus.ERROR,
					ETActivator.getPluginID(), 0, e.getLocalizedMessage(),
					null);
		} finally {
			// Runs on every exit path from the try, including the cancel returns and the error
			// status.
			clearFolders();
		}
		String msg =
			NLS.bind(
				ETMessages.ETSearchCacheQuery_0,
				String.valueOf(searchResult.getMatchCount())
			);
		return new Status(IStatus.OK, ETActivator.getPluginID(), 0, msg, null);
	}
	
	// Puts each element in the etresults in a ETSearchResultElement,
	// stores it in the ObjectType folder and adds it as a match
	private void processResults(
			final String datasourceID,
			final EnumServerType serverType,
			final ETElementTypeEnum elementType, final ETSearchResult se,
			final Collection<ObjectIdentifierRecord> etresults) {
		// With no result set yet, incoming records are dropped.
		if (se == null)
			return;

		for (Iterator<ObjectIdentifierRecord> iter = etresults.iterator(); iter
				.hasNext();) {
			ObjectIdentifierRecord oir = iter.next();
			IETSearchResultElement etse = ETSearchResultElementFactory
				.instance().createNode(oir);
			if (etse == null)
				continue;

			// The folder is chosen from the datasource's alias, the server type and the element
			// type, and it is looked up again for each record.
			IETSearchResultElement folderNode = getFolder(
				ETConfigurationManager.getDatasourcebyID(
					datasourceID).getAlias(),
					serverType,
					elementType);
			folderNode.addChild(etse);

			
			// Offset and length are zero because the match points to the element as a whole, not
			// to a text range.
			se.addMatch(new Match(etse, 0, 0));
		}
	}

	private Selection getSelection(String datasourceID,
			ETElementTypeEnum elementType, IETSearchSpecification ss) {
	
		// build the name selection
		final ObjectIdentifier nodeFilter = GenericFactory.eINSTANCE.createObjectIdentifier();
		nodeFilter.setName(ss.getSearchPattern());
		final ObjectIdentifierSelection nameSelection = new ObjectIdentifierSelection(
				nodeFilter, false, ss.isCaseSensitive());
		
		// build the server selection
		CompositeSelection serverSelections = new CompositeSelection.Or();
		// The datasource's data must be a ServerIdentifier; otherwise the cast fails, and the
		// per-type catch in run logs it as a warning.
		ServerIdentifier sid = (ServerIdentifier)ETConfigurationManager.getDatasourcebyID(datasourceID).getData();
		serverSelections.add(
			new ServerIdentifierSelection(sid, false));
		
		final Selection objectTypeSelection = new ObjectTypeSetSelection(
			ETTypeTranslator.toEnumObjectType(elementType));

		// A record must match the object type, the name pattern and one of the server selections
		// together; the server Or holds only this datasource's server.
		CompositeSelection selection = CompositeSelection.and(objectTypeSelection, nameSelection);
		selection.add(serverSelections);
		
		return selection;
	}

	/**
	 * Synchronized so that batches delivered by the selector are filed one at a time.
	 */
	public synchronized void onSelect(Request request,
			Collection<ObjectIdentifierRecord> collection) {
		processResults(lastDatasourceID, lastServerType,
				lastElementType, searchResult, collection);
	}

	public void onBegin(Request request) {
	}

	public void onCancel(Request request) {
	}

	public void onEnd(Request request) {
	}

	public void onThrow(Request request, Throwable t) {
		// Errors reported by a request are only logged; run is not told and carries on.
		log.error(t.getLocalizedMessage(), t);
	}
}
