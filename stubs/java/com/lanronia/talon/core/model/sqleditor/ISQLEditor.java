/* Stand-in for the maker's platform library (not available here): the SQL text editor. */
package com.lanronia.talon.core.model.sqleditor;

public interface ISQLEditor
{
}
