/*
 * Runs a database object search over each selected datasource, catalog and object type, and fills
 * the shared search result with matches grouped under datasource and type folders. run turns the
 * wildcard pattern into a LIKE pattern and builds one population worker per combination. For each
 * combination it builds a filtered population, executes it on that worker while polling for
 * cancellation, and passes the returned objects to the declarations, references or all-occurrences
 * method chosen by the search limit. Workers listen to their content provider, so some provider
 * events stop them. When run exits, the base class folder cache is cleared and every worker is
 * canceled.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dbobject.core.ExecutableCollection;
import com.lanronia.dbobject.facilities.objectpopulation.DBPopulation;
import com.lanronia.dbobject.facilities.objectpopulation.ObjectNotFoundRuntimeException;
import com.lanronia.dbobject.facilities.objectpopulation.PopulationManager;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.Filter;
import com.lanronia.dbobject.facilities.objectpopulation.framework.filters.FilterFactory;
import com.lanronia.dbobject.generic.EnumPopulationType;
import com.lanronia.dbobject.generic.GenericFactory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.dbobject.generic.ObjectRuntimeException;
import com.lanronia.dbobject.translator.FactoryTranslator;
import com.lanronia.dbobject.translator.Translator;
import com.lanronia.powersql.ui.ETActivator;
import com.lanronia.talon.core.contentproviders.ETDBContentProviderEvent;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETContentProvider;
import com.lanronia.talon.core.support.IETDatasourceScope;
import com.lanronia.talon.core.support.IETModelChangeEvent;
import com.lanronia.talon.core.support.IETModelChangeListener;
import com.lanronia.talon.core.support.thunderbolt.ETTypeTranslator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.search.ui.text.Match;


/**
 * Concrete database query whose run method blocks the calling thread until every population worker
 * finishes or the monitor reports cancellation.
 */
public class ETSearchDBMSQuery extends ETSearchQuery
{	
	
	/**
	 * The logger for this class.
	 */
	private static Log log = ETLogFactory.getLog(ETActivator.getDefault(),ETSearchDBMSQuery.class);
	
	/**
	 * Constructs a new db query using the specified {@link IETSearchSpecification}.
	 * @param searchSpecification - {@link IETSearchSpecification} implementation containing specific criteria used by the run method.
	 */
	public ETSearchDBMSQuery(IETSearchSpecification searchSpecification)
	{
		super(searchSpecification);		
	}
	
	
	/** 
	 * Executes this query synchronously, displays progress and reports errors
	 * through the returned status.
	 * <p>
	 * The supplied progress monitor is checked for cancellation; if the search
	 * is canceled, Status.CANCEL_STATUS is returned.
	 * </p>
	 * 
	 * @param monitor monitor to check for cancellation and report progress to
	 * @throws OperationCanceledException if the query is canceled
	 * @return a status object representing the outcome of the query
	 * @see org.eclipse.core.runtime.IProgressMonitor#isCanceled()
	 */
	public IStatus run(IProgressMonitor monitor) throws OperationCanceledException
	{
		// Reuses the single result object that the base class creates lazily, and empties it so a
		// rerun starts from zero matches.
		ETSearchResult searchResult = (ETSearchResult)getSearchResult();		
		searchResult.removeAll();
		// Workers are keyed by createThreadName, so the second pass finds the worker built for the
		// same datasource, type and catalog.
		Map<String, PopulationThread> threads = new HashMap<String, PopulationThread>();
		try {
			IETSearchSpecification searchSpecification = getSearchSpecification();
			IETDatasourceScope [] datasources = searchSpecification.getDatasources();
			String searchPattern = searchSpecification.getSearchPattern();
			// Turns user wildcards into SQL LIKE wildcards. For example, "EMP*?" becomes "EMP%_"
			// after both replacements.
			searchPattern = StringUtils.replaceChars(searchPattern, '*', '%');
			searchPattern = StringUtils.replaceChars(searchPattern, '?', '_');
			// The total is UNKNOWN because the number of populations and matches is not known
			// before the loops run.
			monitor.beginTask(ETMessages.ETSearchDBMSQuery_name, IProgressMonitor.UNKNOWN);		
			// one thread per datasource/catalog/object type, since executing the population
			// blocks until it completes.
			// The first pass builds every worker up front. Each worker registers as a model
			// listener when it is constructed, so a provider event can mark it done even before it
			// is started.
			for(IETDatasourceScope ds : datasources){
				String datasourceID = ds.getDatasourceID();				
				IETContentProvider contentProvider = ETConfigurationManager.
															getContentProviderforDatasource(datasourceID);
				// Datasources without a provider get no workers, because the PopulationThread
				// constructor calls the provider without a null check.
				if(contentProvider == null) continue;
				String catalogs[] = null;				
				if(contentProvider instanceof IETDBContentProvider){
						catalogs = ((IETDBContentProvider)contentProvider).
												getCachedCatalogNames(false);
				}
				if(catalogs==null || catalogs.length==0)
					catalogs = new String[1];
				ETElementTypeEnum[] elementTypes = ds.getObjectTypes();
				for(String catalog : catalogs){
					for(ETElementTypeEnum type : elementTypes){				
						PopulationThread thread = new PopulationThread(datasourceID,type, catalog);
						// This key must match the lookup in the second pass for the worker to be
						// found.
						threads.put(createThreadName(datasourceID, type, catalog), thread);
					}
				}
			}			
			for(IETDatasourceScope ds : datasources){				
				String datasourceID = ds.getDatasourceID();				
				// The provider is looked up again. If it is null, the single null catalog is used,
				// but the population helpers return null, so nothing is processed for it.
				IETContentProvider contentProvider = ETConfigurationManager.
															getContentProviderforDatasource(datasourceID);
				String catalogs[] = null;
				if(contentProvider instanceof IETDBContentProvider){
						catalogs = ((IETDBContentProvider)contentProvider).
												getCachedCatalogNames(false);
				}
				if(catalogs==null || catalogs.length==0)
					catalogs = new String[1];
				ETElementTypeEnum[] elementTypes = ds.getObjectTypes();
				String datasourceAlias = ds.getDatasourceAlias();
				for(String catalog : catalogs){
					// Cancellation is checked before each catalog and again before each type, so a
					// cancel takes effect between populations.
					if(monitor.isCanceled()){
						return Status.CANCEL_STATUS;
					}					
					monitor.setTaskName(NLS.bind(ETMessages.ETSearchDBMSQuery_searching, 
							datasourceAlias));															
					for(ETElementTypeEnum type : elementTypes){
						if(monitor.isCanceled()){
							return Status.CANCEL_STATUS;
						}				
						DBPopulation population = null;
						ExecutableCollection result = null;
						Collection collection = null;
						Object[] retValue = null; 						
						// References and all occurrences both fetch the USED_BY population; the rest
						// fetch plain identifiers. Only the processing step below tells them apart.
						switch(searchSpecification.getLimitTo()){
							case IETSearchSpecification.REFERENCES:
								retValue = getDependenciesPopulation(datasourceID, type,
										searchPattern, searchSpecification.isCaseSensitive(), searchSpecification.getApplySQLFilters(), catalog);
								break;
							case IETSearchSpecification.ALL_OCCURRENCES:	
								retValue = getDependenciesPopulation(datasourceID, type,
										searchPattern, searchSpecification.isCaseSensitive(), searchSpecification.getApplySQLFilters(), catalog);
								break;
							default:
								retValue = getPopulation(datasourceID, type,
																searchPattern, 
																searchSpecification.isCaseSensitive(), 
																searchSpecification.getApplySQLFilters(), catalog);
								break;										
						}
						// Unpacks the {population, collection} pair. A null pair or one of any
						// other length leaves both null, and this type is skipped.
						if(retValue!=null && retValue.length==2){
							population = (retValue[0] instanceof DBPopulation)?(DBPopulation)retValue[0]:null;
							result = (retValue[1] instanceof ExecutableCollection)?(ExecutableCollection)retValue[1]:null;
						}
						PopulationThread thread = threads.get(createThreadName(datasourceID, type, catalog));						
						// A population runs only when both parts were built and a worker exists
						// for this key.
						if(population!=null && result!=null && thread!=null){	
							// Thread.start throws if a worker is started twice, so each key must
							// be reached only once per run.
							thread.start(result);							
							// Spins without sleeping until the worker sets its done flag or the
							// monitor is canceled. The flag is set after execution, by a provider
							// event, or by cancel.
							while(!monitor.isCanceled() && !thread.isDone()){}								
							collection = thread.getCollection();				
							// A null collection means execution failed, was skipped because the
							// worker was already done, or had not finished when the wait ended. In
							// each case this type is skipped.
							if(collection==null)continue;
						}
						if(collection!=null){
							switch(searchSpecification.getLimitTo()){
								case IETSearchSpecification.REFERENCES:
									processReferences(datasourceAlias, datasourceID, ds.getServerType(), type,searchResult, collection);
									break;
								case IETSearchSpecification.ALL_OCCURRENCES:	
									processAllOccurences(datasourceAlias, datasourceID, ds.getServerType(), type, searchResult, collection);
									break;
								default:
									processDeclarations(datasourceAlias, datasourceID, ds.getServerType(), type,searchResult, collection);
									break;										
							}
						}
					}
				}	
			}			
		} catch (Exception e) {
			String message = e.getLocalizedMessage();
			// Some exceptions have no message, so a fixed text keeps the log entry and the status
			// readable.
			if(message==null) message = "There is no information available for this exception."; //$NON-NLS-1$
			log.error(message,e);
			// Any error ends the whole search with an ERROR status. Matches added before the error
			// stay in the result.
			return new Status(IStatus.ERROR, ETActivator.getPluginID(), 0, message, null);
		}finally {
			// Runs on every exit, including the CANCEL_STATUS returns, so the folder cache never
			// carries over into the next run, and no worker stays registered as a model listener.
			clearFolders();	
			for(PopulationThread thread : threads.values()) thread.cancel();
		}					
		// The match count is bound into the OK message. For example, 12 matches bind the text
		// "12".
		String message = NLS.bind(ETMessages.ETSearchDBMS_ok_status, String.valueOf(searchResult.getMatchCount()));
		return new Status(IStatus.OK, ETActivator.getPluginID(), 0, message, null);
	}
	
	/**
	 * Builds the map key and the worker thread name. For datasource "DS1", a type whose string
	 * form is TABLE and a null catalog, the key is "PopulationThread[DS1.TABLE]null]". A null
	 * catalog appears as the text null, so the key stays stable.
	 */
	private String createThreadName(String datasourceID, ETElementTypeEnum type, String catalog){
		StringBuilder threadName = new StringBuilder(PopulationThread.class.getSimpleName());
		threadName.append("["); //$NON-NLS-1$
		threadName.append(datasourceID);
		threadName.append("."); //$NON-NLS-1$
		threadName.append(type);
		threadName.append("]"); //$NON-NLS-1$
		threadName.append(catalog);
		threadName.append("]"); //$NON-NLS-1$
		return threadName.toString();
	}
	
	
	/**
	 * Returns {population, collection}, or null if the datasource has no provider. Either entry is
	 * null when building fails, and the failure is logged.
	 */
	private Object[] getPopulation(String datasourceID, ETElementTypeEnum elementType, String searchPattern, boolean caseSensitive, boolean applySQLFilters, String catalog){
		// Both start null, so a failure partway through returns whatever part was built, and run
		// then skips the type.
		DBPopulation pop = null;
		ExecutableCollection result = null;
		try{
			ObjectIdentifier objID = GenericFactory.eINSTANCE.createObjectIdentifier();
			objID.setName(searchPattern);
			// The UI element type is converted into the object type that the population library
			// and FilterFactory work with.
			objID.setType_(ETTypeTranslator.toEnumObjectType(elementType));
			objID.setCatalog(catalog);
			IETDBContentProvider provider = 
					(IETDBContentProvider)ETConfigurationManager.getContentProviderforDatasource(datasourceID);
			// No provider yields null rather than a pair, and run treats that the same as an empty
			// result.
			if(provider == null)return null;
			ServerIdentifier serverIdentifier = provider.getNativeDatasource();			
			// One population is chosen per server and object type, and the same object serves both
			// filtering and execution.
			pop = PopulationManager.getDBPopulation(serverIdentifier, objID.getType_());
			
			LinkedList<Filter> filters = new LinkedList<Filter>();
			// A LIKE filter on the converted name pattern, honoring the case-sensitivity choice
			// from the specification.
			Filter likeFilter = FilterFactory.create(objID, Filter.EnumFilterType.LIKE);
			likeFilter.setCaseSensitive(caseSensitive);
			filters.add(likeFilter);			
			if(applySQLFilters){
				// The provider's configured filters are added after the LIKE filter, so they
				// narrow the matches further.
				filters.addAll(provider.getFiltersFromFilterManager(elementType));
			}								
			// Builds an executable collection of identifiers only. The query itself runs later,
			// when the worker calls executeCollection.
			result = pop.populate(filters, EnumPopulationType.IDENTIFIERS);
			Translator translator = FactoryTranslator.create(serverIdentifier.getServerType(), serverIdentifier.getServerVersion(), objID.getType_());
			// The translator depends on server type, version and object type, and is attached only
			// when the factory returns one.
			if(translator!=null){
				pop.setTranslator(translator);
			}				
		}catch(ObjectRuntimeException oe){			
			log.error(oe.getMessage(), oe);
		}catch(Exception e){
			// Logs the underlying cause when there is one, otherwise the exception itself, as both
			// the message and the throwable.
			log.error(e.getCause()!=null?e.getCause():e,e.getCause()!=null?e.getCause():e);			
		}							
		return new Object[]{pop,result};							
	}
	
	/**
	 * Same steps as getPopulation but requests the USED_BY population, so each returned object
	 * carries the objects that use it, which processReferences reads.
	 */
	private Object[] getDependenciesPopulation(String datasourceID, ETElementTypeEnum elementType, String searchPattern, boolean caseSensitive, boolean applySQLFilters, String catalog){
		DBPopulation pop = null;
		ExecutableCollection result = null;
		try{
			ObjectIdentifier objID = GenericFactory.eINSTANCE.createObjectIdentifier();
			objID.setName(searchPattern);
			objID.setType_(ETTypeTranslator.toEnumObjectType(elementType));
			objID.setCatalog(catalog);
			IETDBContentProvider provider = 
					(IETDBContentProvider)ETConfigurationManager.getContentProviderforDatasource(datasourceID);
			if(provider == null)return null;
			ServerIdentifier serverIdentifier = provider.getNativeDatasource();			
			pop = PopulationManager.getDBPopulation(serverIdentifier, objID.getType_());
			
			LinkedList<Filter> filters = new LinkedList<Filter>();
			Filter likeFilter = FilterFactory.create(objID, Filter.EnumFilterType.LIKE);
			likeFilter.setCaseSensitive(caseSensitive);
			filters.add(likeFilter);			
			if(applySQLFilters){
				filters.addAll(provider.getFiltersFromFilterManager(elementType));
			}							
			// An ObjectNotFoundRuntimeException thrown here is caught without logging, pop stays
			// set and result stays null, so run skips this type.
			result = pop.populate(filters, EnumPopulationType.USED_BY);						
			pop.setTranslator(FactoryTranslator.create(serverIdentifier.getServerType(), serverIdentifier.getServerVersion(), objID.getType_()));														
		}catch(ObjectNotFoundRuntimeException oe){			
		}catch(Exception e){
			log.error(e.getCause()!=null?e.getCause():e,e.getCause()!=null?e.getCause():e);			
		}			
		return new Object[]{pop,result};							
	}
	
	/**
	 * Adds one match per returned object, filed under the folder for the datasource alias and the
	 * searched element type. Objects that the factory cannot turn into a node are skipped.
	 */
	private void processDeclarations(String datasourceAlias, String datasourceID, EnumServerType serverType, ETElementTypeEnum elementType, ETSearchResult searchResult, Collection collection){
		if(searchResult==null) return;
		Iterator iterator  = collection.iterator();
		while(iterator.hasNext()){
			// getFolder caches folders per datasource and type name, so every call here returns
			// the same folder node.
			IETSearchResultElement folderNode = getFolder(datasourceAlias, serverType, elementType);
			ObjectRoot record = (ObjectRoot)iterator.next();
			IETSearchResultElement resultElement = ETSearchResultElementFactory.instance().createNode(datasourceID, record.getObjectIdentifier());				
			if(resultElement != null){
				folderNode.addChild(resultElement);
				// Offset and length are zero because matches point at database objects, not text
				// ranges.
				searchResult.addMatch(new Match(resultElement, 0, 0));
			}
		}				
	}
	
	/**
	 * Adds each returned object as a declaration, then the objects that use it as references.
	 */
	private void processAllOccurences(String datasourceAlias, String datasourceID, EnumServerType serverType, ETElementTypeEnum elementType, ETSearchResult searchResult, Collection collection){
				
		// Without a result object nothing is added, and the reference pass below is skipped as
		// well.
		if(searchResult==null) return;
		Iterator iterator  = collection.iterator();
		while(iterator.hasNext()){
				
			ObjectRoot record = (ObjectRoot)iterator.next();
			IETSearchResultElement declarationFolderNode = getFolder(datasourceAlias, serverType, elementType);				
			IETSearchResultElement declarationElement = ETSearchResultElementFactory.instance().createNode(datasourceID, record.getObjectIdentifier());				
			// Objects that the factory cannot turn into a node produce no declaration.
			if(declarationElement == null) continue;
			declarationFolderNode.addChild(declarationElement);
			searchResult.addMatch(new Match(declarationElement, 0, 0));						
		}			
		// A second pass over the same collection, so every declaration is added before any
		// reference, and the collection must be iterable twice.
		processReferences(datasourceAlias, datasourceID, serverType, elementType, searchResult, collection);
	}
	
	/**
	 * For each returned object, adds every object in its used-by set as a match. Each match is
	 * filed under the folder for the dependent object's own type, not the searched type.
	 */
	private void processReferences(String datasourceAlias, String datasourceID, EnumServerType serverType, ETElementTypeEnum elementType, ETSearchResult searchResult, Collection collection){
		
		if(searchResult==null) return;
		Iterator iterator = collection.iterator();
		while(iterator.hasNext()){				
			ObjectRoot record = (ObjectRoot)iterator.next();
			Collection<ObjectRoot> dependencies = record.getUsedBy().getAllObjects();
			if(!dependencies.isEmpty()){						
				for(ObjectRoot objRoot : dependencies){										
					IETSearchResultElement resultElement = ETSearchResultElementFactory.instance().createNode(datasourceID, objRoot.getObjectIdentifier());
					if(resultElement == null) continue;
					// A dependent of a different type gets or creates a separate folder under the
					// same datasource.
					IETSearchResultElement folderNode = getFolder(datasourceAlias, serverType, resultElement.getElementType());					
					folderNode.addChild(resultElement);
					searchResult.addMatch(new Match(resultElement, 0, 0));										
				}
			}					
		}		
	}
	
	
	/**
	 * Worker that executes one population collection off the caller's thread and exposes a done
	 * flag that run polls. It stays registered as a model listener from construction until cancel.
	 */
	private class PopulationThread extends Thread implements IETModelChangeListener{
		
		private ExecutableCollection result;
		private Collection collection = null;
		private IETContentProvider provider;
		/**
		 * volatile so the polling loop in run sees writes made by the worker and listener threads.
		 */
		private volatile boolean isDone = false;
		
		public PopulationThread(String datasourceID, ETElementTypeEnum type, String catalog){		
			super(createThreadName(datasourceID, type, catalog));			
			provider = ETConfigurationManager.getContentProviderforDatasource(datasourceID);
			// The provider must be non-null here, which the first pass in run ensures by skipping
			// null providers.
			provider.addModelChangeListener(PopulationThread.this);	
		}
		
		public void start(ExecutableCollection result){			
			// The collection is stored before start, so the new thread sees it once start returns.
			this.result = result;
			start();
		}
		
		@Override
		public void run() {			
			try{				
				// Skips execution when the worker is already done, for example after a provider
				// event that arrived between construction and start.
				if(result!=null && !isDone()){					
					collection = result.executeCollection();					
				}				
			}catch(RuntimeException re){
				// A runtime failure leaves no collection, which run treats as nothing found for
				// this type.
				collection = null;				
			}finally{
				// Always marks the worker done and unregisters it, which ends the wait loop in
				// run.
				cancel();
			}
		}
		
		/**
		 * run reads this only after isDone returns true. collection is written before the volatile
		 * flag is set, so that read sees the stored value.
		 */
		private Collection getCollection(){
			return collection;
		}
		
		public boolean isDone(){
			return isDone;
		}
		
		/**
		 * Called by the worker's finally, by provider events and by the query's finally, so it may
		 * run more than once for one worker.
		 */
		public void cancel(){
			isDone = true;
			provider.removeModelChangeListener(PopulationThread.this);
		}
		
		@Override
		public void onModelChanged(IETModelChangeEvent event) {
			// Only database provider events of type 1 or 3 stop the worker. Cancel sets the flag
			// and unregisters the listener, while an executeCollection call already in progress
			// keeps running and run stops waiting for it.
			if (event instanceof ETDBContentProviderEvent
					&& event.getSource() instanceof IETDBContentProvider) {			
				ETDBContentProviderEvent dbcpEvent = (ETDBContentProviderEvent) event;
				switch (dbcpEvent.getEventType()) {						
						case 1:
						case 3:
							cancel();
							break;
				}														
			}			
		}				
	}
	
}
