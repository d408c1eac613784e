/*
 * Maps an element type to a shared image by matching the type's name, ignoring case, against
 * associations that a Commons Digester rules file reads from an XML config once, when the class is
 * initialized. digestInternalXMLFile is also the general loader ETActivator uses: it resolves both
 * files on the class loader of ETActivator and returns whatever object the digester builds, or
 * null if parsing throws.
 */
package com.lanronia.powersql.ui.icons;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.powersql.ui.ETActivator;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.apache.commons.logging.Log;

/**
 * Allows mapping of ETElementTypeEnum to an ETSharedImageEnum
 * 
 */
public final class ETModelTypeUtils
{
	/**
	 * Declared before availableAssociations so the logger already exists when a parse error is
	 * logged during static initialization.
	 */
	private static Log log = ETLogFactory.getLog(ETActivator.getDefault(),ETModelTypeUtils.class);

	/**
	 * This is a static class only.  Prevents construction.
	 */
	private ETModelTypeUtils()
	{}

	/**
	 * Converts an ETElementTypeEnum to an ETSharedImageEnum
	 * @param type
	 */
	public static ETSharedImageEnum toETSharedImageEnum(ETElementTypeEnum type)
	{
		// Linear scan in config order; the first association whose type matches wins.
		Iterator<TypeImageAssociation> iter = availableAssociations.iterator();

		while(iter.hasNext())
		{
			TypeImageAssociation association = iter.next();
			if(association.getObjectType().equalsIgnoreCase(type.getName()))
			{
				return ETSharedImageEnum.getEnum(association.getImageID());
			}
		}
		// No matching association yields NOTFOUND rather than null.
		return ETSharedImageEnum.NOTFOUND;
	}

	public static Object digestInternalXMLFile(String digesterFile, String xmlFile)
	{
		URL url = ETActivator.class.getClassLoader().getResource(digesterFile);
		// A missing rules file throws unchecked, whereas any failure reading the data file below
		// is only logged and turns into a null result.
		if (url == null)
		{
			throw new RuntimeException(Messages.ETModelTypeUtils_0);
		}

		Digester digester = DigesterLoader.createDigester(url);

		digester.setNamespaceAware(false);
		digester.setValidating(false);
		// Classes named in the rules file are loaded through the same class loader that found the
		// resources.
		digester.setClassLoader(ETActivator.class.getClassLoader());

		Object o = null;

		try
		{
			// A missing data file gives a null stream; try-with-resources skips close on null, and
			// any exception from parsing is caught below.
			InputStream stream = ETActivator.class.getClassLoader().getResourceAsStream(xmlFile);

			try (InputStream opened = stream)
			{
				o = digester.parse(opened);
			}
		}
		catch (Exception e)
		{
			log.error(e, e);
		}
		return o;
	}

	private static final String CONFIG_FILE = "com/lanronia/powersql/ui/icons/config/ImageAssociationConfig.xml";

	private static final String DIGESTER_FILE = "com/lanronia/powersql/ui/icons/config/ImageAssociationConfigDigester.xml";

	/**
	 * Filled at class initialization; if digesting fails this field is null.
	 */
	private static final Vector<TypeImageAssociation> availableAssociations = (Vector<TypeImageAssociation>) digestInternalXMLFile(
			DIGESTER_FILE, CONFIG_FILE);
}
