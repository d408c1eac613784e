/*
 * Stand-in for the maker's SQL editor (not available here): DDL text to show, with the extract
 * mode and the object it was extracted for.
 */
package com.lanronia.talon.ui.editors;

import com.lanronia.dbobject.generic.ObjectIdentifier;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

public class DDLEditorInput extends PlatformObject implements IStorageEditorInput
{
	private final String ddl;
	private final String extractMode;
	private final ObjectIdentifier objectId;

	public DDLEditorInput(String ddl, String extractMode, ObjectIdentifier objectId)
	{
		this.ddl = ddl;
		this.extractMode = extractMode;
		this.objectId = objectId;
	}

	public String getExtractMode()
	{
		return extractMode;
	}

	public ObjectIdentifier getObjectId()
	{
		return objectId;
	}

	public IStorage getStorage()
	{
		return new IStorage()
		{
			public InputStream getContents()
			{
				return new ByteArrayInputStream(ddl.getBytes(StandardCharsets.UTF_8));
			}

			public IPath getFullPath()
			{
				return null;
			}

			public String getName()
			{
				return DDLEditorInput.this.getName();
			}

			public boolean isReadOnly()
			{
				return true;
			}

			public <T> T getAdapter(Class<T> adapter)
			{
				return null;
			}
		};
	}

	public boolean exists()
	{
		return false;
	}

	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	public String getName()
	{
		return objectId.getSchema() + "." + objectId.getName() + ".sql";
	}

	public IPersistableElement getPersistable()
	{
		return null;
	}

	public String getToolTipText()
	{
		return getName();
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof DDLEditorInput && ((DDLEditorInput) other).objectId.equals(objectId)
				&& ((DDLEditorInput) other).extractMode.equals(extractMode);
	}

	@Override
	public int hashCode()
	{
		return objectId.hashCode();
	}
}
