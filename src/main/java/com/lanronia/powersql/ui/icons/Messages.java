package com.lanronia.powersql.ui.icons;

import org.eclipse.osgi.util.NLS;

/**
 * Loads the externalized message literals from the properties bundle
 * named after this class and makes them available as static fields.
 */
public class Messages  extends NLS
{
    private static final String BUNDLE_NAME = Messages.class.getName();
    public static String ETModelTypeUtils_0;

    /**
     * Fills each public static String field from the bundle key of the same name. The bundle is
     * Messages.properties in this package.
     */
    static 
    {
          // initialize resource bundle
          NLS.initializeMessages(BUNDLE_NAME, Messages.class);
          
    }
    
	private Messages()
	{
		super();
	}
	
}
