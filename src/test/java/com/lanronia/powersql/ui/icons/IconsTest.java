/*
 * Checks the plugin's icon manager. Shared images load through the active bundle and come back as
 * the same cached instance. Enum lookups answer NOTFOUND for unknown keys. Images built from
 * descriptors are counted per request, decorated to the base image's size, and all disposed by
 * disposeImages while shared images survive.
 */
package com.lanronia.powersql.ui.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.powersql.ui.ETActivator;
import com.lanronia.powersql.ui.tests.Ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class IconsTest {

	private static ImageDescriptor descriptor(int size) {
		// The provider ignores the zoom and builds a size by size 24-bit image, so each call gives
		// a new descriptor.
		return ImageDescriptor.createFromImageDataProvider(zoom -> new ImageData(size, size, 24, new PaletteData(0xff, 0xff00, 0xff0000)));
	}

	@Test
	public void sharedImagesLoadWithTheActiveBundle() {
		assertEquals(Bundle.ACTIVE, ETActivator.getDefault().getBundle().getState());
		Ui.run(() -> {
			Image image = ETIconManager.getSharedCachedImage(ETSharedImageEnum.TABLE);
			assertNotNull(image);
			// Both lookups reach the same cache, so the file-based call answers the identical
			// Image.
			assertSame(image, ETIconManager.getPluginImage(ETActivator.getSharedImageInfo(ETSharedImageEnum.TABLE).getImageFile()));
			// an image with no configured file falls back to the missing-image placeholder
			assertNotNull(ETIconManager.getSharedCachedImage(ETSharedImageEnum.JOB));
		});
		assertSame(ETSharedImageEnum.TABLE, ETModelTypeUtils.toETSharedImageEnum(ETElementTypeEnum.TABLE));
		// DATASOURCE maps to its not-connected image, while DATASOURCEGROUP has no image and maps
		// to NOTFOUND.
		assertSame(ETSharedImageEnum.DATASOURCE_NOT_CONNECTED, ETModelTypeUtils.toETSharedImageEnum(ETElementTypeEnum.DATASOURCE));
		assertSame(ETSharedImageEnum.NOTFOUND, ETModelTypeUtils.toETSharedImageEnum(ETElementTypeEnum.DATASOURCEGROUP));
	}

	@Test
	public void enumLookupsAnswerNotFoundForUnknownNamesAndValues() {
		// The string lookup matches "BLOB_FILTER" but not the constant name "BLOBFILTER", and an
		// unmapped number answers NOTFOUND.
		assertSame(ETSharedImageEnum.BLOBFILTER, ETSharedImageEnum.getEnum("BLOB_FILTER"));
		assertSame(ETSharedImageEnum.NOTFOUND, ETSharedImageEnum.getEnum("BLOBFILTER"));
		assertSame(ETSharedImageEnum.TABLE, ETSharedImageEnum.getEnum(0x46));
		assertSame(ETSharedImageEnum.NOTFOUND, ETSharedImageEnum.getEnum(0x2a));
	}

	@Test
	public void theLastUnregisterDisposesAndDisposeImagesClearsEverything() {
		Ui.run(() -> {
			ImageDescriptor descriptor = descriptor(16);
			Image image = ETIconManager.getImage(descriptor);
			assertSame(image, ETIconManager.getImage(descriptor));
			// getImage was called twice for the descriptor, so the first unregister leaves the
			// image alive and the second disposes it; a later request builds a new one.
			ETIconManager.unregisterImage(image);
			assertFalse(image.isDisposed());
			ETIconManager.unregisterImage(image);
			assertTrue(image.isDisposed());
			Image again = ETIconManager.getImage(descriptor);
			assertNotSame(image, again);

			Image decorator = ETIconManager.getImage(descriptor(8));
			Image decorated = ETIconManager.decorateImage(again, decorator);
			// Decorating with an 8 pixel decorator keeps the base's 16 by 16 size, and repeating
			// the same pair answers the cached result.
			assertEquals(16, decorated.getBounds().width);
			assertEquals(16, decorated.getBounds().height);
			assertSame(decorated, ETIconManager.decorateImage(again, decorator));
			Image corner = ETIconManager.decorateImageLeftDownCorner(ETIconManager.getImage(descriptor(16)), decorator);
			assertEquals(16, corner.getBounds().width);

			// Every descriptor, decorated and corner image is disposed, but the shared TABLE image
			// stays usable.
			ETIconManager.disposeImages();
			assertTrue(again.isDisposed());
			assertTrue(decorated.isDisposed());
			assertTrue(corner.isDisposed());
			assertFalse(ETIconManager.getSharedCachedImage(ETSharedImageEnum.TABLE).isDisposed());
		});
	}
}
