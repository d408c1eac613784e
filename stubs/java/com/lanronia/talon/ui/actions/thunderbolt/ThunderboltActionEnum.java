/* Stand-in for the maker's platform library (not available here): ids of the DDL actions. */
package com.lanronia.talon.ui.actions.thunderbolt;

public enum ThunderboltActionEnum
{
	SEARCH("com.lanronia.talon.ui.actions.thunderbolt.search");

	private final String actionID;

	ThunderboltActionEnum(String actionID)
	{
		this.actionID = actionID;
	}

	public String getActionID()
	{
		return actionID;
	}
}
