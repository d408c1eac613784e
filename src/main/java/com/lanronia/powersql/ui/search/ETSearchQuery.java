package com.lanronia.powersql.ui.search;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.powersql.ui.icons.ETIconManager;
import com.lanronia.powersql.ui.icons.ETSharedImageEnum;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.search.ui.ISearchResult;

public abstract class ETSearchQuery implements IETSearchQuery
{

	
	/**
	 * Caches result-tree folders so repeated lookups for one datasource and type return the same
	 * node within a run.
	 */
	private class Folders{
			
		private Map<String, IETSearchResultElement> datasources;
		private Map<String, Map<String, IETSearchResultElement>> datasourceTypeMap;
		
		public Folders() {
			datasources = Collections.synchronizedMap(new HashMap<String, IETSearchResultElement>());
			datasourceTypeMap = Collections.synchronizedMap(new HashMap<String, Map<String, IETSearchResultElement>>());
		}	
		
		private IETSearchResultElement getDatasource(String datasourceName){
			IETSearchResultElement datasource = null;
			// The datasource node is created once per key and marked internal.
			if(datasources.containsKey(datasourceName)){
				datasource = datasources.get(datasourceName);
			}else{
				datasource = ETSearchResultElementFactory.instance().createNode(datasourceName, ETElementTypeEnum.DATASOURCE, ETSharedImageEnum.DATASOURCE_NOT_CONNECTED);
				datasource.setInternal(true);
				datasources.put(datasourceName, datasource);
			}						
			return datasource;
		}
		
		public IETSearchResultElement getFolder(String datasourceName, EnumServerType serverType, ETElementTypeEnum elementType){
			IETSearchResultElement retValue = null;								
			IETSearchResultElement datasource = getDatasource(datasourceName);										
			if(datasourceTypeMap.containsKey(datasourceName)){
				Map<String, IETSearchResultElement> typeMap = datasourceTypeMap.get(datasourceName);
				// Type folders are keyed by element type name, so types sharing a name share a
				// folder.
				if(typeMap.containsKey(elementType.getName())){
					retValue=typeMap.get(elementType.getName());
				}else{
					// add new entry into mapping
					retValue = createTypeContainer(elementType, serverType);
					// The folder is linked to its datasource node only through setParent.
					retValue.setParent(datasource);
					typeMap.put(elementType.getName(), retValue);
				}
			}else{
				// add new entry
				Map<String, IETSearchResultElement> elements = new HashMap<String, IETSearchResultElement>();
				retValue = createTypeContainer(elementType, serverType);
				retValue.setParent(datasource);
				elements.put(elementType.getName(), retValue);
				datasourceTypeMap.put(datasourceName, elements);				
			}							
			return retValue;
		}
		
		private IETSearchResultElement createTypeContainer(ETElementTypeEnum elementType, 
				EnumServerType serverType){
			IETSearchResultElement retValue = null;
			
			retValue = ETSearchResultElementFactory.instance().createNode(
					com.lanronia.talon.core.support.ETMessages.getStringByFiled(elementType.getName()), elementType, serverType); 
			retValue.setInternal(true);
			return retValue;
		}
		
		public void clear(){
			datasources.clear();
			datasourceTypeMap.clear();
		}		
	}
	
	private Folders folders = new Folders(); 
	
	private ISearchResult result;
	
	private IETSearchSpecification searchSpecification;

	public ETSearchQuery(IETSearchSpecification searchSpecification) {
		this.searchSpecification=searchSpecification;
	}

	/** 
	 * Executes this query synchronously called by the query traversal.
	 * <p>
	 * Implementors should check the supplied progress monitor for cancellation.
	 * If monitor.isCanceled() returns true, implementors must abandon their
	 * search at the next practical opportunity. If a search is canceled, return
	 * Status.CANCEL_STATUS.
	 * </p>
	 * 
	 * @param monitor monitor to check for cancellation and report progress to
	 * @throws OperationCanceledException if the query is canceled
	 * @return a status object representing the outcome of the query
	 * @see org.eclipse.core.runtime.IProgressMonitor#isCanceled()
	 */
	public abstract IStatus run(IProgressMonitor monitor) throws OperationCanceledException;

	/** 
	 * Human readable label for the query used by the UI for informational
     * purposes, such as reporting progress. The label should be a short 
     * phrase (15-20 characters).
	 */
	public String getLabel()
	{
		return ETMessages.ETSearchQuery_0;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.search.ui.ISearchQuery#getResultLabel(int)
	 */
	public String getResultLabel(int matches)
	{
		// Exactly one match uses the singular wording with two arguments. Any other count,
		// including 0, uses the plural wording with the count as the second argument.
		if (matches == 1) {
			String[] args= { getSearchPatternDescription(), searchSpecification.getScopeDescription() }; 
			switch (searchSpecification.getLimitTo()) {
			// Any value other than the three limits reads as all occurrences.
			case IETSearchSpecification.DECLARATIONS: return NLS.bind(ETMessages.DBSearchOperation_singularDeclarationsPostfix, args);
			case IETSearchSpecification.REFERENCES: return NLS.bind(ETMessages.DBSearchOperation_singularReferencesPostfix, args);
			case IETSearchSpecification.ALL_OCCURRENCES: return NLS.bind(ETMessages.DBSearchOperation_singularOccurrencesPostfix, args);
			default: return NLS.bind(ETMessages.DBSearchOperation_singularOccurrencesPostfix, args);
			}
		}
		Object[] args= { getSearchPatternDescription(), new Integer(matches), searchSpecification.getScopeDescription() }; 
		switch (searchSpecification.getLimitTo()) {
		case IETSearchSpecification.DECLARATIONS: return NLS.bind(ETMessages.DBSearchOperation_pluralDeclarationsPostfix, args);
		case IETSearchSpecification.REFERENCES: return NLS.bind(ETMessages.DBSearchOperation_pluralReferencesPostfix, args);
		case IETSearchSpecification.ALL_OCCURRENCES: return NLS.bind(ETMessages.DBSearchOperation_pluralOccurrencesPostfix, args);
		default: return NLS.bind(ETMessages.DBSearchOperation_pluralOccurrencesPostfix, args);
		}
		
	}
	
	/**
	 * Compute a label representing the search pattern.
	 * @return description of the search pattern
	 */
	private String getSearchPatternDescription() {		
		return searchSpecification.getSearchPattern();
	}
	
	/**
	 * Returns the desired image descriptor to be displayed in the search results.
	 */
	public ImageDescriptor getImageDescriptor() {
	      // Only declarations get the declaration icon; every other limit shows the reference icon.
	      if (searchSpecification.getLimitTo() == IETSearchSpecification.DECLARATIONS) {
	            return ETIconManager.getSharedCachedImageDescriptor(ETSharedImageEnum.OBJS_SEARCH_DECL);
	        }
	      return ETIconManager.getSharedCachedImageDescriptor(ETSharedImageEnum.OBJS_SEARCH_REF);
	}
	
	/** 
	 * True if this query can be run again. By default, true is returned.
	 * 
	 * @return true if the query can be run again
	 */
	public boolean canRerun()
	{
		return true;
	}

	/** 
	 * True if this query can be run in the background. By default, true is
	 * returned.
	 * 
	 * @return true if this query can be run in the background
	 */
	public boolean canRunInBackground()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.search.ui.ISearchQuery#getSearchResult()
	 */
	public ISearchResult getSearchResult() {
		// Created lazily and reused for every later run; the updater is attached once per result.
		if (result == null) {
			result= new ETSearchResult(this);
			
			new ETSearchResultUpdater((IETSearchResult)result);
		}
		return result;
	}

	/**
	 * Returns the search specification.
	 */
	public IETSearchSpecification getSearchSpecification() {
		return searchSpecification;
	}
		
	public String getSearchString() {
		return searchSpecification.getSearchPattern();		
	}
	
	/**
	 * ETSearchDBMSQuery passes the datasource alias here, so folders are keyed by alias.
	 */
	protected IETSearchResultElement getFolder(String datasourceName, EnumServerType serverType, ETElementTypeEnum elementType){
		return folders.getFolder(datasourceName, serverType, elementType);
	}	
	
	protected void clearFolders(){
		folders.clear();
	}
}
