package com.lanronia.powersql.ui;

import com.lanronia.powersql.ui.icons.ETModelTypeUtils;
import com.lanronia.powersql.ui.icons.ETSharedImageEnum;
import com.lanronia.powersql.ui.icons.IETImageInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 *
 */
public class ETActivator extends AbstractUIPlugin
{

	/**
	 * The plug-in ID
	 */
	public static final String PLUGIN_ID = "com.lanronia.powersql.ui"; //$NON-NLS-1$

	// The shared instance
	private static ETActivator plugin = null;

	/**
	 * The constructor
	 */
	public ETActivator()
	{
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception
	{
		// The parent start must run first so the bundle is set up before the image config is read
		// through this class's loader.
		super.start(context);

		// sharedImagesMap stays null until this runs, so the shared-image lookups depend on start
		// having completed.
		loadSharedImages();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception
	{
		// Cleared before the parent stop, so getDefault and getPreferences stop returning this
		// instance from here on.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static ETActivator getDefault()
	{
		return plugin;
	}

	/**
	 * Returns the preferences
	 */
	public static Preferences getPreferences()
	{
		return getDefault().getPluginPreferences();
	}

	/**
	 * Returns the ETImageInfo associated with the supplied ETSharedImageEnum
	 *
	 * @param image
	 *      ETSharedImageEnum to find the ETImageInfo for
	 * @return the image info, or null if image is null or unknown
	 */
	public static IETImageInfo getSharedImageInfo(ETSharedImageEnum image)
	{
		if (image == null)
		{
			return null;
		}

		// The map is keyed by the image ID read from the config, so the enum name must equal that
		// ID exactly; an unlisted name returns null.
		return sharedImagesMap.get(image.getName());
	}

	private void loadSharedImages()
	{
		// A new map replaces any earlier one, so entries from a previous start are not kept.
		sharedImagesMap = new HashMap<String, IETImageInfo>();

		Collection imageInfos = (Collection) ETModelTypeUtils.digestInternalXMLFile(DIGESTER_FILE, CONFIG_FILE);

		// If the digest returns null, the map stays empty and every lookup returns null.
		if (imageInfos != null)
		{
			Iterator iterator = imageInfos.iterator();

			while (iterator.hasNext())
			{
				IETImageInfo imageInfo = (IETImageInfo) iterator.next();
				if (imageInfo != null)
				{
					// Null entries are skipped, and a later entry with the same ID replaces the
					// earlier one.
					sharedImagesMap.put(imageInfo.getImageID(), imageInfo);
				}
			}
		}

	}

	public static Map<String, IETImageInfo> getSharedImages()
	{
		return sharedImagesMap;
	}

	private static Map<String, IETImageInfo> sharedImagesMap = null;

	private static final String CONFIG_FILE = "com/lanronia/powersql/ui/icons/config/SharedImagesConfig.xml"; //$NON-NLS-1$

	private static final String DIGESTER_FILE = "com/lanronia/powersql/ui/icons/config/SharedImagesConfigDigester.xml"; //$NON-NLS-1$
	
	public static String getPluginID()
	{
		return PLUGIN_ID;
	}
}
