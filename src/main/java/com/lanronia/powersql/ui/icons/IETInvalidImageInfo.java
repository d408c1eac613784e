package com.lanronia.powersql.ui.icons;

/**
* Exposes the path of the overlay image used to mark an object as invalid.
*/
public interface IETInvalidImageInfo
{
    /**
     * Returns the path of the image corresponding to  "ImageID" for the invalid overlay.
     * 
     * @return The path of the image corresponding to "ImageID" for the invalid overlay.
     *
     * @see #setInvalidImageFile(String)
     */
    public String getInvalidImageFile();

    /**
     * Sets the path of the image corresponding to  "ImageID" for the invalid overlay.
     * 
     * @param name The path of the image corresponding to "ImageID" for the invalid overlay
     * 
     * @see #getInvalidImageFile()
     */
    public void setInvalidImageFile(String name);
}
