package com.lanronia.powersql.ui.icons;

import com.lanronia.powersql.ui.ETActivator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

/**
 * Used for the build up and destruction of the Icons/Images. Once the system
 * exits the dispose images method must be called so that the tasks are freed up.
 * 
 *
 */
public class ETIconManager
{
	/**
	 * The share cached image that corresponds to an enum, which is found in
	 * SharedImagesConfig.xml
	 * 
	 * Do not dispose these images
	 * 
	 * @param image
	 * @return
	 */

	public static Image getSharedCachedImage(ETSharedImageEnum image)
	{
		// Null when the enum is null or has no entry; getImageFile then throws
		// NullPointerException, which the catch turns into the missing-image placeholder.
		IETImageInfo imageInfo = ETActivator.getSharedImageInfo(image);
		
		try
		{
			return ETIconManager.getPluginImage(ETActivator.getDefault(), imageInfo.getImageFile());
		}
		catch(NullPointerException e)
		{
			// createFromURL(null) yields the JFace missing-image descriptor, so callers get a
			// placeholder image rather than null.
			return ETIconManager.getImage(ImageDescriptor.createFromURL(null));
		}
	}
	
	public static Image getSharedCachedImage(String imageName)
	{
		try
		{
			// An IllegalArgumentException from the name lookup also falls back to the placeholder.
			return getSharedCachedImage(ETSharedImageEnum.getEnum(imageName));
		}
		catch (IllegalArgumentException e)
		{
			return getImage(ImageDescriptor.createFromURL(null));
		}
	}

	public static ImageDescriptor getSharedCachedImageDescriptor(ETSharedImageEnum image)
	{
		IETImageInfo imageInfo = ETActivator.getSharedImageInfo(image);
		try 
		{
			return ETIconManager.getPluginImageDescriptor(ETActivator.getDefault(), imageInfo.getImageFile());
		}
		catch (NullPointerException e)
		{
			return ImageDescriptor.createFromURL(null);
		}
		
	}
	
	public static ImageDescriptor getSharedCachedImageDescriptor(String imageName)
	{
		try
		{
			return getSharedCachedImageDescriptor(ETSharedImageEnum.getEnum(imageName));
		}
		catch (IllegalArgumentException e)
		{
			return ImageDescriptor.createFromURL(null);
		}
	}
	
	/**
	 * Retrieves the System UI Plugin Class image if it can not find it it creates
	 * the image and caches it for future use.
	 * 
	 * You are responsible for disposing these images! Since the images are
	 * cached for performance then nothing else has to be done. If you want to
	 * increase the memory speed the images are stored on the heap you can
	 * dispose them and they will be re-created when the next client requests
	 * them.
	 * 
	 * @param filePlusPath
	 * @return
	 */
	public static Image getPluginImage(String filePlusPath)
	{
		return getPluginImage(ETActivator.getDefault(), filePlusPath);
	}

	/**
	 * Retrieves the Plugin Class image if it can not find it it creates the
	 * image and caches it for future use.
	 * 
	 * You are responsible for disposing these images! Since the images are
	 * cached for performance then nothing else has to be done. If you want to
	 * increase the memory speed the images are stored on the heap you can
	 * dispose them and they will be re-created when the next client requests
	 * them.
	 * 
	 * @param plugin
	 * @param filePlusPath
	 * @return
	 */
	public static Image getPluginImage(Plugin plugin, String filePlusPath)
	{
		// Backslashes become the platform separator, e.g. "icons\a.gif" becomes "icons/a.gif"
		// where the separator is '/'.
		String fileName = formatImagePath(filePlusPath);
		try
		{
			URL url = getPluginImageURL(plugin, fileName);
			// A cached image is reused only while it is not disposed. Each return adds one
			// consumer, so each caller must call unregisterImage once.
			if (urlImageMap.containsKey(url) && !urlImageMap.get(url).isDisposed())
			{
				Image img = urlImageMap.get(url);
				registerConsumer(img);
				return img;
			}
			// A null URL (bundle not ready or path unresolved) throws here. Every failure ends in
			// the catch and returns null.
			InputStream is = url.openStream();
			Image img;
			try
			{
				img = getImage(is);
				// This overwrites a disposed entry for the same URL.
				urlImageMap.put(url, img);
				registerConsumer(img);

			}
			finally
			{
				// The stream is closed even when decoding throws.
				is.close();
			}

			return img;
		}
		catch (Throwable e)
		{
			return null;
		}
	}

	private static String formatImagePath(String filePlusPath) 
	{
		return StringUtils.replace(filePlusPath, "\\", File.separatorChar+""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Retrieves the Plugin Class image if it can not find it it creates the
	 * image and caches it for future use.
	 * 
	 * You are responsible for disposing these images! Since the images are
	 * cached for performance then nothing else has to be done. If you want to
	 * increase the memory speed the images are stored on the heap you can
	 * dispose them and they will be re-created when the next client requests
	 * them.
	 * 
	 * @param plugin
	 * @param fileName
	 * @return
	 */
	public static ImageDescriptor getPluginImageDescriptor(Plugin plugin, String fileName)
	{
		try
		{
			URL url = getPluginImageURL(plugin, fileName);
			return ImageDescriptor.createFromURL(url);
		}
		catch (Throwable e)
		{
			return ImageDescriptor.createFromURL(null);
		}
	}

	/**
	 * Gets the Plugin Image if not present it will create it and cache it.
	 * 
	 * @param fileName
	 *      relative path to the file name within the plugin
	 * @return ImageDescriptor for referenced plugin file or null if it can't be
	 *         loaded
	 */
	public static ImageDescriptor getPluginImageDescriptor(String fileName)
	{
		return getPluginImageDescriptor(ETActivator.getDefault(), fileName);
	}

	/**
	 * Tries the path relative to the bundle first, then the whole string as a URL; returns null if
	 * neither works.
	 */
	private static URL getPluginImageURL(Plugin plugin, String fileName) throws Exception
	{
		URL url;

		Bundle bundle = plugin.getBundle();
		// Bundles that are only installed or uninstalled are not searched.
		if (!isBundleReady(bundle))
			return null;

		url = findURL(bundle, fileName); // assume fileName is relative to
											// plugin
		if (url != null)
			return url;

		// assume fileName is a valid URL
		try
		{
			url = new URL(fileName);
			return url;
		}
		catch (MalformedURLException ex)
		{ // not a valid URL either
		}

		return null;
	}

	/**
	 * Use only as a last resort by plugins that load icons before
	 * initialization completes.
	 * 
	 * @param pluginClass
	 * @param imageFile
	 * @return
	 */
	public static Image getPluginImage(Class<? extends Plugin> pluginClass, String imageFile)
	{
		// The key joins class name and path, e.g. "a.B|icons/x.gif". These images are not counted
		// as consumers and are freed only by disposeImages.
		String key = pluginClass.getName() + "|" + imageFile; //$NON-NLS-1$
		Image image = pluginImageFileMap.get(key);
		if (image == null)
		{
			ClassLoader cl = pluginClass.getClassLoader();
			try (InputStream is = cl.getResourceAsStream(imageFile))
			{
				if (is != null)
				{
					image = new Image(null, is);
					pluginImageFileMap.put(key, image);
				}
			}
			catch (IOException e)
			{ // the image is read; only closing the stream failed
			}
		}
		return image;
	}

	private static Image getImage(InputStream source)
	{
		Display display = Display.getCurrent();
		ImageData data = new ImageData(source);
		// An image whose transparent pixel index is above zero gets a mask built from that pixel.
		if (data.transparentPixel > 0)
		{
			return new Image(display, data, data.getTransparencyMask());
		}
		return new Image(display, data);
	}

	/**
	 * ImageDescriptor to Image cache function
	 * 
	 * @param descriptor
	 * @return
	 */
	public static Image getImage(ImageDescriptor descriptor)
	{
		if (descriptor == null)
		{
			return null;
		}
		// Reuse depends on descriptor equality; a disposed entry is recreated in place.
		Image img = descriptorImageMap.get(descriptor);
		if (img == null || img.isDisposed())
		{
			img = descriptor.createImage();
			descriptorImageMap.put(descriptor, img);
		}
		// Counted on every call, whether the image was reused or newly made.
		registerConsumer(img);
		return img;
	}

	/**
	 * Loads an image for the given class.
	 * 
	 * @param clazz
	 * @param path
	 */
	public static Image getImage(Class<? extends Object> clazz, String path)
	{
		String key = clazz.getName() + "|" + path; //$NON-NLS-1$
		Image image = classImageMap.get(key);
		if (image == null)
		{
			// A leading '/' means the class loader root, which takes no leading slash:
			// "/icons/x.gif" becomes "icons/x.gif". Other paths resolve relative to the class's
			// package.
			if (path.length() > 0 && path.charAt(0) == '/')
			{
				String newPath = path.substring(1, path.length());
				try (InputStream is = clazz.getClassLoader().getResourceAsStream(newPath))
				{
					image = ETIconManager.getImage(is);
				}
				catch (IOException e)
				{ // the image is read; only closing the stream failed
				}
			}
			else
			{
				try (InputStream is = clazz.getResourceAsStream(path))
				{
					image = ETIconManager.getImage(is);
				}
				catch (IOException e)
				{ // the image is read; only closing the stream failed
				}
			}

			// This cache is not reference counted and is freed only by disposeImages.
			classImageMap.put(key, image);
		}
		return image;
	}

	/**
	 * Generates an image descriptor
	 * 
	 * @param aClass
	 * @param relativePath
	 * @return ImageDescriptor
	 */
	public static ImageDescriptor getImageDescriptor(Class<? extends Object> aClass, String relativePath)
	{
		return ImageDescriptor.createFromFile(aClass, relativePath);
	}

	/**
	 * Creates an image descriptor for the given fully-qualified path.
	 * 
	 * @param imagePath
	 *      The full path to the image (directory and file).
	 */
	public static ImageDescriptor getImageDescriptor(String imagePath)
	{
		ImageDescriptor imgDesc = null;
		try
		{
			File pathFile = new File(imagePath);
			// Returns null only when the file path cannot form a URL.
			imgDesc = ImageDescriptor.createFromURL(pathFile.toURL());
		}
		catch (MalformedURLException e)
		{
			// empty exception intentional.
		}
		return imgDesc;
	}

	/**
	 * Decorate the baseImage right down corner with the decorator image
	 * 
	 * @param baseImage
	 * @param decorator
	 * @return
	 */
	public static Image decorateImage(Image baseImage, Image decorator)
	{
		// Results are cached per base image, then per decorator, so each pair is drawn once while
		// the result is not disposed.
		HashMap<Image, Image> decoratedMap = imageToDecoratorMap.get(baseImage);
		if (decoratedMap == null)
		{
			decoratedMap = new HashMap<Image, Image>();
			imageToDecoratorMap.put(baseImage, decoratedMap);
		}
		Image result = decoratedMap.get(decorator);
		if (result == null || result.isDisposed())
		{
			ImageData bid = baseImage.getImageData();
			ImageData did = decorator.getImageData();
			result = new Image(Display.getCurrent(), bid.width, bid.height);
			GC gc = new GC(result);
			gc.drawImage(baseImage, 0, 0);
			// Leaves a one-pixel margin at the bottom right: a 16x16 base with an 8x8 decorator
			// draws it at (7,7).
			gc.drawImage(decorator, bid.width - did.width - 1, bid.height - did.height - 1);
			gc.dispose();
			decoratedMap.put(decorator, result);
		}
		registerConsumer(result);
		return result;
	}

	/**
	 * Decorate the baseImage left down corner with the decorator image scaled to a quarter
	 * 
	 * @param baseImage
	 * @param decorator
	 * @return
	 */
	public static Image decorateImageLeftDownCorner(Image baseImage, Image decorator) 
	{
		HashMap<Image, Image> decoratedMap = imageToDecoratorMap.get(baseImage);
		if (decoratedMap == null)
		{
			decoratedMap = new HashMap<Image, Image>();
			imageToDecoratorMap.put(baseImage, decoratedMap);
		}
		Image result = decoratedMap.get(decorator);
		if (result == null || result.isDisposed())
		{
			ImageData bid = baseImage.getImageData();
			ImageData did = decorator.getImageData();
			result = new Image(Display.getCurrent(), bid.width, bid.height);
			GC gc = new GC(result);
			gc.drawImage(baseImage, 0, 0);
			// The whole decorator is scaled into the lower-left area: a 16x16 base gives a target
			// at (0,8) sized 8x8.
			gc.drawImage(decorator, 0, 0, did.width, did.height, 0, bid.height / 2, bid.width / 2, bid.height / 2);
			gc.dispose();
			decoratedMap.put(decorator, result);
		}
		registerConsumer(result);
		return result;
	}

	/**
	 * Reference count per image. This method is synchronized with unregisterImage so the counts
	 * stay consistent.
	 */
	public synchronized static void registerConsumer(Image img)
	{
		if (img == null)
			return;

		Integer clients = consumers.get(img);
		clients = (clients == null ? 1 : clients.intValue() + 1);
		consumers.put(img, clients);
	}

	public synchronized static void unregisterImage(Image img)
	{
		// An image with no count is treated as having its last consumer.
		int i = consumers.get(img) == null ? 0 : consumers.get(img).intValue();

		// The last consumer disposes the image wherever it is cached and drops its count.
		if (i <= 1)
		{
			disposeImage(img);
			consumers.remove(img);
		}
		else
		{
			consumers.put(img, i - 1);
		}

	}

	public static void unregisterImages(List<Image> images)
	{
		for (Image img : images)
		{
			unregisterImage(img);
		}
		// The caller's list is emptied so the same images cannot be released twice through it.
		images.clear();
	}
	
	/**
	 * Disposes image if it is present in other caches. This method is only called
	 * from unregisterImage. This method will dispose only images registered in
	 * the local caches and not all the images of the system.
	 * 
	 * @param image
	 */
	private static void disposeImage(Image image)
	{
		// Images are disposed but left in the maps. The getters see isDisposed and recreate them.
		// The class and plugin-file caches are not searched.
		for (HashMap<Image, Image> decoratedMap : imageToDecoratorMap.values())
		{
			for (Image img : decoratedMap.values())
			{
				if (img.equals(image))
				{
					img.dispose();
					img = null;
				}
			}
		}
		for (Image img : urlImageMap.values())
		{
			if (image.equals(img))
			{
				img.dispose();
				img = null;
			}
		}
		for (Image img : descriptorImageMap.values())
		{
			if (image.equals(img))
			{
				img.dispose();
				img = null;
			}
		}
	}

	/**
	 * Call this method on exit to remove all images created by this class and
	 * disposes them by plugin.
	 * 
	 */
	public static void disposeImages()
	{
		// Disposes every cached image, then empties all caches and counts. Any image handed out
		// earlier is invalid afterwards.
		for (HashMap<Image, Image> decoratedMap : imageToDecoratorMap.values())
		{
			for (Image img : decoratedMap.values())
			{
				if (img != null && !img.isDisposed())
				{
					img.dispose();
					img = null;
				}
			}
		}
		imageToDecoratorMap.clear();
		for (Image img : urlImageMap.values())
		{
			if (img != null && !img.isDisposed())
			{
				img.dispose();
				img = null;
			}
		}
		urlImageMap.clear();
		for (Image img : classImageMap.values())
		{
			if (img != null && !img.isDisposed())
			{
				img.dispose();
				img = null;
			}
		}
		classImageMap.clear();
		for (Image img : descriptorImageMap.values())
		{
			if (img != null && !img.isDisposed())
			{
				img.dispose();
				img = null;
			}
		}
		descriptorImageMap.clear();
		for (Image img : pluginImageFileMap.values())
		{
			if (img != null && !img.isDisposed())
			{
				img.dispose();
				img = null;
			}
		}
		pluginImageFileMap.clear();
		consumers.clear();
	}

	/**
	 * Are the resources for this bundle ready?
	 * 
	 * @param bundle
	 * @return
	 */
	private static boolean isBundleReady(Bundle bundle)
	{
		if (bundle != null)
		{
			int state = bundle.getState();
			if (isBundleReady(state))
				return true;
		}
		return false;
	}

	/**
	 * Is the bundle resolved, starting, active or stopping?
	 * 
	 * @param state
	 * @return
	 */
	private static boolean isBundleReady(int state)
	{
		// Any one of these state bits counts as ready; INSTALLED and UNINSTALLED do not.
		if ((state & (Bundle.ACTIVE | Bundle.STOPPING | Bundle.STARTING | Bundle.RESOLVED)) != 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Find the location of a file within a Bundle.
	 * 
	 * @param bundle
	 *      the Bundle to search
	 * @param path
	 *      path within the bundle
	 * @return URL
	 */
	public static URL findURL(Bundle bundle, String path)
	{
		return FileLocator.find(bundle, new Path(path), null);
	}
	
	/**
	 * Only the consumer counts are guarded by synchronized methods; these caches are plain
	 * HashMaps.
	 */
	private static Map<URL, Image> urlImageMap = new HashMap<URL, Image>();

	private static Map<ImageDescriptor, Image> descriptorImageMap = new HashMap<ImageDescriptor, Image>();

	private static Map<String, Image> classImageMap = new HashMap<String, Image>();

	private static Map<String, Image> pluginImageFileMap = new HashMap<String, Image>();

	/**
	 * Maps base image to decorator to the composed result.
	 */
	private static Map<Image, HashMap<Image, Image>> imageToDecoratorMap = new HashMap<Image, HashMap<Image, Image>>();
	
	/**
	 * List of registered consumers
	 */
	private static Map<Image, Integer> consumers = new HashMap<Image, Integer>();
}
