package com.lanronia.powersql.ui.search;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.talon.core.support.ETDatasourceScope;
import com.lanronia.talon.core.support.IETDatasourceScope;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Holds one search's settings. store and create round-trip it through dialog settings, except the
 * datasources, which come back as an empty scope.
 */
public class ETSearchSpecification implements IETSearchSpecification
{
	/**
	 * A zero-length array has nothing to change, so one instance serves every caller.
	 */
	private final static ETElementTypeEnum[] EMPTY_ELEMENT_TYPE = new ETElementTypeEnum[0];
	private String searchPattern;
	private int limitTo;
	private boolean isCaseSensitive;
	private boolean isCacheUsed;
	private boolean applySQLFilters;
	private IETDatasourceScope[] datasources;
	private ETElementTypeEnum[] objectTypes;

	private ETSearchSpecification()
	{
		// Prevents calling the default constructor
	}

	/**
	 * Creates a new ETSearchSpecification with the specified parameters.
	 * 
	 * @param searchPattern
	 *            The search pattern
	 * @param limitTo
	 *            The search option associated with the specification
	 * @param isCaseSensitive
	 *            Determines whether the search should be case-sensitive
	 * @param isCacheUsed
	 *            Determines whether the cache should be used for this search
	 * @param applySQLFilters
	 *            Determines whether the SQL filters are applied
	 * @param scope
	 *            The datasource scope for the search
	 * @param objectTypes
	 *            The objectTypes to limit the search
	 */
	public ETSearchSpecification(String searchPattern, int limitTo, boolean isCaseSensitive, boolean isCacheUsed,
			boolean applySQLFilters, IETDatasourceScope[] scope, ETElementTypeEnum[] objectTypes)
	{
		this.searchPattern = searchPattern;
		this.limitTo = limitTo;
		this.isCaseSensitive = isCaseSensitive;
		this.isCacheUsed = isCacheUsed;
		this.applySQLFilters = applySQLFilters;
		// Arrays are kept as passed, not copied, so later changes the caller makes to them show
		// through.
		this.datasources = scope;
		this.objectTypes = objectTypes;
	}

	/**
	 * @return Returns the datasources.
	 */
	public IETDatasourceScope[] getDatasources()
	{
		return datasources;
	}

	/**
	 * @param datasources
	 *            The datasources to set.
	 */
	public void setDatasources(IETDatasourceScope[] datasources)
	{
		this.datasources = datasources;
	}

	/**
	 * @return Returns if is case sensitive.
	 */
	public boolean isCaseSensitive()
	{
		return isCaseSensitive;
	}

	/**
	 * @param isCaseSensitive
	 *            The isCaseSensitive to set.
	 */
	public void setCaseSensitive(boolean isCaseSensitive)
	{
		this.isCaseSensitive = isCaseSensitive;
	}

	/**
	 * Returns the search option associated with this specification.
	 * 
	 * @return The search option
	 * @see #DECLARATIONS
	 * @see #REFERENCES
	 * @see #ALL_OCCURRENCES
	 */
	public int getLimitTo()
	{
		return limitTo;
	}

	/**
	 * Sets the search option associated with this specification.
	 * 
	 * @param limitTo
	 *            The search option
	 */
	public void setLimitTo(int limitTo)
	{
		this.limitTo = limitTo;
	}

	/**
	 * Returns the textual search pattern.
	 * 
	 * @return The search pattern
	 */
	public String getSearchPattern()
	{
		return searchPattern;
	}

	/**
	 * Sets the textual search pattern.
	 * 
	 * @param pattern
	 *            The search pattern
	 */
	public void setSearchPattern(String pattern)
	{
		this.searchPattern = pattern;
	}

	/**
	 * @return Returns the isCacheUsed.
	 */
	public boolean getIsCacheUsed()
	{
		return isCacheUsed;
	}

	/**
	 * @param useCache
	 *            The isCacheUsed to set.
	 */
	public void setCacheUsed(boolean useCache)
	{
		this.isCacheUsed = useCache;
	}

	/**
	 * A valid spec needs a non-null scope and a non-empty pattern. An empty scope array still
	 * counts as valid, and that is what create produces.
	 */
	public boolean isValid()
	{
		if (datasources == null)
		{
			return false;
		}
		if (StringUtils.isEmpty(getSearchPattern()))
		{
			return false;
		}
		return true;
	}

	public String getScopeDescription()
	{
		IETDatasourceScope[] scope = getDatasources();
		// Writes the prefix, then each alias followed by "; ". For example, aliases A and B give
		// prefix + "A; B; ", with the trailing separator kept.
		StringBuffer scopeDesc = new StringBuffer(ETMessages.ETSearchSpecification_0);

		for (int i = 0; i < scope.length; i++)
		{
			scopeDesc.append(scope[i].getDatasourceAlias()).append("; ");
		}

		return scopeDesc.toString();
	}

	public ETElementTypeEnum[] getObjectTypes()
	{
		// Never returns null. A null field reads as the shared empty array.
		return objectTypes != null ? objectTypes : EMPTY_ELEMENT_TYPE;
	}

	/**
	 * Set the object types for an objectType search
	 * 
	 * @param objectTypes
	 */
	public void setObjectTypes(ETElementTypeEnum[] objectTypes)
	{
		this.objectTypes = objectTypes;
	}

	public void store(IDialogSettings settings)
	{		
		settings.put("searchPattern", searchPattern); //$NON-NLS-1$
		settings.put("limitTo", limitTo); //$NON-NLS-1$
		settings.put("isCacheUsed", isCacheUsed); //$NON-NLS-1$
		settings.put("isCaseSensitive", isCaseSensitive); //$NON-NLS-1$
		settings.put("applySQLFilters", applySQLFilters); //$NON-NLS-1$
		// Null is written as an empty array so the key is always present.
		if(datasources != null)
		{
			String[] datasourceIDs = new String[datasources.length];
			for (int i = 0; i < datasources.length; i++)
			{
				datasourceIDs[i] = datasources[i].getDatasourceID();
			}
			settings.put("datasources", datasourceIDs); //$NON-NLS-1$ 
		}
		else
		{
			settings.put("datasources", new String[0]); //$NON-NLS-1$ 
		}
		
		// Types are saved by getName and read back with ETElementTypeEnum.getEnum, so the two must
		// stay paired. Null is saved as an empty array, which create turns back into null.
		if (objectTypes != null)
		{
			String[] objectTypeIDs = new String[objectTypes.length];
			for (int i = 0; i < objectTypes.length; i++)
			{
				objectTypeIDs[i] = objectTypes[i].getName();
			}
			settings.put("objectTypes", objectTypeIDs); //$NON-NLS-1$ 
		}
		else
		{
			settings.put("objectTypes", new String[0]); //$NON-NLS-1$ 
		}
		
		
	}

	public static IETSearchSpecification create(IDialogSettings settings)
	{
		String searchPattern = settings.get("searchPattern"); //$NON-NLS-1$
		// With no stored pattern there is nothing to restore, so null is returned instead of a
		// spec that isValid would reject.
		if (searchPattern == null || searchPattern.length() == 0)
			return null;
		String[] objectTypeIDs = settings.getArray("objectTypes"); //$NON-NLS-1$
		ETElementTypeEnum[] objectTypes = null;
		if (objectTypeIDs != null && objectTypeIDs.length > 0)
		{
			objectTypes = new ETElementTypeEnum[objectTypeIDs.length];
			// The null check ends the loop once one stored name fails to resolve, so the whole
			// type list is dropped rather than kept partly.
			for (int i = 0; objectTypes != null && i < objectTypeIDs.length; i++)
			{
				objectTypes[i] = ETElementTypeEnum.getEnum(objectTypeIDs[i]);
				if (objectTypes[i] == null)
					objectTypes = null;
			}
		}

		// If limitTo does not parse as an int, the whole restore returns null.
		try {
			int limitTo = settings.getInt("limitTo"); //$NON-NLS-1$
			boolean isCacheUsed = settings.getBoolean("isCacheUsed"); //$NON-NLS-1$
			boolean isCaseSensitive = settings.getBoolean("isCaseSensitive"); //$NON-NLS-1$
			boolean applySQLFilters = settings.getBoolean("applySQLFilters"); //$NON-NLS-1$
			
			// Stored datasources are not restored; the scope starts empty
			return new ETSearchSpecification(searchPattern, limitTo, isCaseSensitive, isCacheUsed, applySQLFilters, new ETDatasourceScope[0], objectTypes);
		}
		catch(NumberFormatException e)
		{
			return null;
		}
	}

	public boolean getApplySQLFilters()
	{
		return applySQLFilters;
	}

	public void setApplySQLFilters(boolean applySQLFilters)
	{
		this.applySQLFilters = applySQLFilters;
	}
}
