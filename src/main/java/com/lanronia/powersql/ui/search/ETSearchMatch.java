/*
 * Search match holding an element, offset and length, with no behavior beyond Match.
 */
package com.lanronia.powersql.ui.search;

import org.eclipse.search.ui.text.Match;

public class ETSearchMatch extends Match
{
	public ETSearchMatch(Object element, int offset, int length)
	{
		super(element, offset, length);
	}
}
