package com.lanronia.powersql.ui.search;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.talon.core.model.IETPresentationElement;

/**
 * A presentation element for one search result. It adds the datasource ID, schema, catalog and
 * server type kept with that result.
 */
public interface IETSearchResultElement extends IETPresentationElement
{

	/**
	 * Returns the Datasource ID for this result
	 * 
	 * @return
	 */
	public String getDatasourceID();

	/**
	 * Sets the datasource ID for this result
	 * 
	 * @param datasourceID
	 */
	public void setDatasourceID(String datasourceID);

	/**
	 * Returns the schema for this result
	 * @return
	 */
	public String getSchema();
	/**
	 * Returns the catalog for this result
	 * @return
	 */
	public String getCatalog();

	public void setSchema(String schema);
	public void setCatalog(String catalog);	
	public EnumServerType getServerType();
	public void setServerType(EnumServerType serverType);
}
