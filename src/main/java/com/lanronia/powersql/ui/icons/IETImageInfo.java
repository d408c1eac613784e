package com.lanronia.powersql.ui.icons;

/**
 * Ties an object to a shared image ID and to the file paths of its main image and its invalid
 * overlay. The overlay accessors match those of IETInvalidImageInfo, but this interface does not
 * extend it. An implementer of this interface is therefore not usable where IETInvalidImageInfo is
 * expected.
 */
public interface IETImageInfo
{
    /**
     * Returns the ID of an image associated with this object.
     * 
     * @return A string representing the ID of the image associated with this object.
     * 
     * @see #setImageID(String)
     */
    public String getImageID();

    /**
     * Sets the ID of the image associated with this object
     * 
     * @param id A string representing the ID of the image associated with this object.
     * 
     * @see #getImageID()
     */
    public void setImageID(String id);

    /**
     * Returns the path of the image corresponding to "ImageID" for the main image 
     * @return The path of the image corresponding to "ImageID" for the main image.
     */
    public String getImageFile();

    /**
     * Sets the path of the image corresponding to "ImageID" for the main image
     * @param imageID The path of the image corresponding to "ImageID" for the main image
     */
    public void setImageFile(String imageID);

    /**
     * Returns the path of the image corresponding to  "ImageID" for the overlay
     * @return The path of the image corresponding to "ImageID" for the overlay.
     */
    public String getInvalidImageFile();

    /**
     * Sets the path of the image corresponding to  "ImageID" for the overlay
     * @param imageName  The path of the image corresponding to "ImageID" for the overlay.
     */
    public void setInvalidImageFile(String imageName);
}
