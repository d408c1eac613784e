/* Stand-in for the maker's platform library (not available here): a content provider's event. */
package com.lanronia.talon.core.contentproviders;

import com.lanronia.talon.core.support.IETModelChangeEvent;

public class ETDBContentProviderEvent implements IETModelChangeEvent
{
	private final Object source;
	private final int eventType;

	public ETDBContentProviderEvent(Object source, int eventType)
	{
		this.source = source;
		this.eventType = eventType;
	}

	public int getEventType()
	{
		return eventType;
	}

	public Object getSource()
	{
		return source;
	}
}
