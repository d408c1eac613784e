/* Stand-in for the maker's platform library (not available here): a model object. */
package com.lanronia.talon.core.support;

public interface IETModelElement
{
	Object getData();
}
