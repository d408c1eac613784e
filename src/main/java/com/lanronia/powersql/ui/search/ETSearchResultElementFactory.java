/*
 * Lazily created singleton that builds search result elements from object index records, from a
 * datasource ID plus an object identifier, or from a bare name and type. The record and identifier
 * variants look up the datasource's server type and translate the object's type code into an
 * element type. They wrap the identifier in a model element, so the element can later adapt to
 * ObjectIdentifier. Each factory method catches RuntimeException, logs it and returns null, so
 * callers must check for null. Construction also builds a static per-server map from searchable
 * object types to images.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETConfigurationElement;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.objectindex.ObjectIdentifierRecord;
import com.lanronia.powersql.ui.ETActivator;
import com.lanronia.powersql.ui.icons.ETSharedImageEnum;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETModelElement;
import com.lanronia.talon.core.support.IETContentFilter;
import com.lanronia.talon.core.support.IETSystemObjectMap;
import com.lanronia.talon.core.support.thunderbolt.ETTypeTranslator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;

public final class ETSearchResultElementFactory {

	private static Log log = ETLogFactory.getLog(ETActivator.getDefault(), ETSearchResultElementFactory.class);
	private static ETSearchResultElementFactory instance = null;
	/**
	 * Maps each server type to a map of element type to shared image; it is static, so it is built
	 * once for all instances.
	 */
	private static Map serverToObjectTypeMapping;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static ETSearchResultElementFactory instance() {
		if (instance == null) {
			instance = new ETSearchResultElementFactory();
		}
		return instance;
	}

	/**
	 * private to enforce the singleton pattern.
	 */
	private ETSearchResultElementFactory() {
		initialize();
	}

	private void initialize(){
		initImages();
	}
	
	/**
	 * Creates a search result element for an object index record.
	 * 
	 * @param record
	 *            the object index record to convert
	 * @return IETSearchResultElement the created element, or null on failure
	 */
	public synchronized IETSearchResultElement createNode(ObjectIdentifierRecord record) {
		try {

			ObjectIdentifier objectIdentifier = record.getObjectIdentifier();
			String datasourceAlias = record.getServerName();
			// The record carries a server alias, which the server manager resolves to the
			// datasource's unique identifier before the server type can be looked up.
			String datasourceID = ETConfigurationManager.getServerManager()
					.getServer(datasourceAlias).getUniqueIdentifier();
			EnumServerType serverType = ETConfigurationManager.getDatasourcebyID(datasourceID).getServerType();

			// The translation takes the server type as input, which is why the server type is
			// resolved first.
			ETElementTypeEnum type = ETTypeTranslator.toETElementTypeEnum(objectIdentifier.getType_(), serverType);
					
			IETSearchResultElement elem = new ETSearchResultElement(objectIdentifier.getName(), 
					type, null, new ETModelElement(type, objectIdentifier));
			
			elem.setDatasourceID(datasourceID);
			elem.setCatalog(objectIdentifier.getCatalog());
			elem.setSchema(objectIdentifier.getSchema());
			elem.setServerType(serverType);

			return elem;
		} catch (RuntimeException exc) {
			log.error(exc, exc);
			return null;
		}

	}

	/**
	 * Works like the record variant, but the caller already supplies the datasource ID.
	 */
	public synchronized IETSearchResultElement createNode(String datasourceID, ObjectIdentifier objectIdentifier){
		try {
			IETDatasource datasource = ETConfigurationManager.getDatasourcebyID(datasourceID);
			
			EnumServerType serverType = datasource.getServerType();
			ETElementTypeEnum type = ETTypeTranslator.toETElementTypeEnum(objectIdentifier.getType_(), serverType);
			
			IETSearchResultElement elem = new ETSearchResultElement(objectIdentifier.getName(), 
					type, null, new ETModelElement(type, objectIdentifier));
			
			elem.setDatasourceID(datasourceID);
			elem.setCatalog(objectIdentifier.getCatalog());
			elem.setSchema(objectIdentifier.getSchema());
			elem.setServerType(serverType);

			return elem;
		} catch (RuntimeException exc) {
			log.error(exc, exc);
			return null;
		}
	}
	
	/**
	 * Creates a search result element without a model element.
	 * 
	 * @param name
	 *            the element name
	 * @param type
	 *            the element type
	 * @param imageType
	 *            unused
	 * @return IETSearchResultElement the created element, or null on failure
	 */
	public synchronized IETSearchResultElement createNode(String name, ETElementTypeEnum type, ETSharedImageEnum imageType) {
		try {
			return new ETSearchResultElement(name, type, null, null);
		} catch (RuntimeException exc) {
			log.error(exc, exc);
			return null;
		}
	}

	/**
	 * Like the previous overload, but it also records the server type; no datasource, catalog,
	 * schema or model element is set, so getAdapter(ObjectIdentifier.class) returns null.
	 */
	public synchronized IETSearchResultElement createNode(String name, ETElementTypeEnum type, EnumServerType serverType) {
		try {
			IETSearchResultElement childNode;
			
			childNode = new ETSearchResultElement(name, type, null, null);
			childNode.setServerType(serverType);
			return childNode;
		} catch (RuntimeException exc) {
			log.error(exc, exc);
			return null;
		}
	}

	private void initImages() {
		// The static map is filled only on the first call.
		if (serverToObjectTypeMapping != null) {
			return;
		}
		
		EnumServerType[] serverTypes = ETConfigurationManager.getRegisteredPlatforms();
		serverToObjectTypeMapping = new HashMap();
		Map serverElements = new HashMap();
		
		for (int i = 0; i < serverTypes.length; i++) {
			IETSystemObjectMap systemObjects = ETConfigurationManager.getServerPresentationConfig(serverTypes[i]);
			
			if (systemObjects != null) {
				// Only the "_organize_by_object_type" filter of the default presentation config is
				// read; platforms without one get no entry in the map.
				IETContentFilter contentFilter = systemObjects.getContentFilter("default", "_organize_by_object_type");
				if (contentFilter != null) {
					for (Iterator childIter = contentFilter.values()
							.iterator(); childIter.hasNext();) {
						IETConfigurationElement objectTypeConfigElement = (IETConfigurationElement) childIter
								.next();
						// Only object types flagged as searchable are mapped to their image.
						if (Boolean.valueOf(objectTypeConfigElement.getIsSearchable())) {
							serverElements.put(objectTypeConfigElement.getElementType(), ETSharedImageEnum.getEnum(objectTypeConfigElement.getImageID()));
						}
					}
					
					// A copy is stored because the scratch map is cleared and reused for the next
					// platform.
					serverToObjectTypeMapping.put(serverTypes[i], new HashMap(serverElements));
					serverElements.clear();
				}
			}
		}
	}
	
	private ETSharedImageEnum getImage(EnumServerType serverType, ETElementTypeEnum objectType) {
		Map map = (Map)serverToObjectTypeMapping.get(serverType);
		return (ETSharedImageEnum)map.get(objectType);
	}
}
