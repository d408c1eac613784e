/* Stand-in for the maker's object-index library (not available here): hears a selection. */
package com.lanronia.objectindex;

import java.util.Collection;

public interface ObjectSelectorRequestCallback
{
	void onBegin(Request request);

	void onSelect(Request request, Collection<ObjectIdentifierRecord> records);

	void onCancel(Request request);

	void onEnd(Request request);

	void onThrow(Request request, Throwable t);
}
