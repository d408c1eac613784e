package com.lanronia.powersql.ui.icons;

/**
 * Image information for a shared image: its id, its file and the file used when it is invalid.
 * 
 *
 */
public class ETImageInfo implements IETImageInfo, IETInvalidImageInfo
{

	/**
	 * The ID is the key in the activator's shared image map, so two infos with one ID replace each
	 * other.
	 */
	public String getImageID() 
	{
		return imageID;
	}

	public void setImageID(String newVal) 
	{
		imageID = newVal;
	}

	public String getImageFile() 
	{
		return imageFile;
	}

	public void setImageFile(String newVal) 
	{
		imageFile = newVal;
	}
	
	public String getInvalidImageFile()
	{
		return invalidImageFile;
	}
	
	public void setInvalidImageFile(String newVal)
	{
		invalidImageFile = newVal;
	}

	/**
	 * All fields stay null until the config reader sets them.
	 */
	private String imageID;

	private String imageFile;

	private String invalidImageFile;
}
