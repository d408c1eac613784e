package com.lanronia.powersql.ui.icons;

/**
 * Holds the association between an object type and a shared image ID.
 */
public class TypeImageAssociation
{
    /**
     * Both fields start as null, and neither setter checks its argument, so either getter may
     * return null.
     */
    private String imageID;
    private String objectType;

    /**
     * @return Returns the shared image ID.
     */
    public String getImageID()
    {
        return imageID;
    }

    /**
     * @param newVal The shared image ID to set.
     */
    public void setImageID(String newVal)
    {
        imageID = newVal;
    }

    /**
     * @return Returns the object type associated with the shared image id.
     */
    public String getObjectType()
    {
        return objectType;
    }

    /**
     * @param newVal The object type to associate with the shared image id.
     */
    public void setObjectType(String newVal)
    {
        objectType = newVal;
    }
    
}
