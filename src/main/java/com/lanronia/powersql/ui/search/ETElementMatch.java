package com.lanronia.powersql.ui.search;

import org.eclipse.search.ui.text.Match;

/**
 * Represents a search match, i.e. a search result.
 */
public class ETElementMatch extends Match {

	/**
	 * Creates a match for the given element and the given range.
	 * 
	 * @param element
	 *            the match element representing the match
	 * @param offset
	 *            the offset of the match
	 * @param length
	 *            the length of the match
	 */
	public ETElementMatch(Object element, int offset, int length) {
		// The range is passed to Match unchanged; offset and length are measured in characters.
		super(element, offset, length);
	}

	/**
	 * Creates a match for the given element and the given range, measured in
	 * the given unit.
	 * 
	 * @param element
	 *            the match element representing the match
	 * @param unit
	 *            the unit of offset and length
	 * @param offset
	 *            the offset of the match
	 * @param length
	 *            the length of the match
	 */
	public ETElementMatch(Object element, int unit, int offset,
			int length) {
		// Match reads unit as one of its own unit constants, character or line.
		super(element, unit, offset, length);
	}

}
