/*
 * Search result node that adds a datasource ID, catalog, schema and server type to a presentation
 * element. The factory fills these after construction, so each stays null until its setter is
 * called. Its ObjectIdentifier adapter exposes the wrapped model element's data.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.talon.core.support.IETModelElement;
import com.lanronia.talon.ui.model.ETPresentationElement;

public class ETSearchResultElement extends ETPresentationElement  implements IETSearchResultElement{

	private String datasourceID;
	private String catalog;
	private String schema;
	private EnumServerType serverType;
	
	public ETSearchResultElement(String name, ETElementTypeEnum etElementType, String actionCommand, IETModelElement modelElement){
		super (name, etElementType, actionCommand, modelElement );
	}
	
	public String getDatasourceID(){
		return datasourceID;
	}
	
	public void setDatasourceID(String datasourceID){
		this.datasourceID = datasourceID;
	}
	
	public Object getAdapter(Class adapter) {
		// For ObjectIdentifier the answer comes only from the model element: it is null when there
		// is no model element or its data is of another type, and the superclass is not consulted.
		if(adapter == ObjectIdentifier.class) {
			if(getModelElement() != null && getModelElement().getData() instanceof ObjectIdentifier) {
				return getModelElement().getData();
			} else {
				return null;
			}
		} else {
			return super.getAdapter(adapter);
		}
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public EnumServerType getServerType() {
		return serverType;
	}

	public void setServerType(EnumServerType serverType) {
		this.serverType = serverType;
	}
}
