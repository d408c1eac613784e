package com.lanronia.powersql.ui.search;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.core.support.IETDatasourceScope;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * A DatabaseSearchSpecification provides the essential information needed to
 * drive the search.
 */
public interface IETSearchSpecification
{
	/**
	 * Searches for declarations of entities in the Model
	 * 
	 * @see #getLimitTo()
	 */
	public static final int DECLARATIONS = 0;

	/**
	 * Searches for references to entities in the Model
	 * 
	 * @see #getLimitTo()
	 */
	public static final int REFERENCES = 1;

	/**
	 * Searches for all occurrences of entities in the Model
	 * 
	 * @see #getLimitTo()
	 */
	public static final int ALL_OCCURRENCES = 2;

	/**
	 * @return Returns the datasources.
	 */
	public IETDatasourceScope[] getDatasources();

	/**
	 * @param datasources
	 *            The datasources to set.
	 */
	public void setDatasources(IETDatasourceScope[] datasources);

	/**
	 * @return Returns if is case sensitive.
	 */
	public boolean isCaseSensitive();

	/**
	 * @param isCaseSensitive
	 *            The isCaseSensitive to set.
	 */
	public void setCaseSensitive(boolean isCaseSensitive);

	/**
	 * Returns the search option associated with this specification.
	 * 
	 * @return The search option
	 * @see #DECLARATIONS
	 * @see #REFERENCES
	 * @see #ALL_OCCURRENCES
	 */
	public int getLimitTo();

	/**
	 * Sets the search option associated with this specification.
	 * 
	 * @param limitTo
	 *            The search option
	 */
	public void setLimitTo(int limitTo);

	/**
	 * Returns the textual search pattern.
	 * 
	 * @return The search pattern
	 */
	public String getSearchPattern();

	/**
	 * Sets the textual search pattern.
	 * 
	 * @param pattern
	 *            The search pattern
	 */
	public void setSearchPattern(String pattern);

	/**
	 * @return Returns the isCacheUsed.
	 */
	public boolean getIsCacheUsed();

	/**
	 * @param useCache
	 *            The isCacheUsed to set.
	 */
	public void setCacheUsed(boolean useCache);

	/**
	 * Checks whether or not the search specification is valid.
	 * 
	 * @return true if successful; false otherwise
	 */
	public boolean isValid();

	/**
	 * Returns the description of the scope defined in this specification.
	 */
	public String getScopeDescription();
	
	/**
	 * Get the types of objects to search for
	 * @return the object types to search for
	 */
	public ETElementTypeEnum[] getObjectTypes();
	
	/**
	 * Set the object types to limit the search to
	 * @param objectTypes
	 */
	public void setObjectTypes(ETElementTypeEnum[] objectTypes);
	
	/**
	 * Store the settings in these dialog settings
	 * @param settings
	 */
	public void store(IDialogSettings settings);
	
	/**
	 * Return true if we are to apply the SQL filters
	 * @return
	 */
	public boolean getApplySQLFilters();
	
	/**
	 * Set if we are applying filters
	 * @param applySQLFilters
	 */
	public void setApplySQLFilters(boolean applySQLFilters);
}
