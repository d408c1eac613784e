package com.lanronia.powersql.ui.search;

import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.powersql.ui.ETActivator;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.FindReplaceDocumentAdapter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.search.ui.text.Match;

public final class MatchSearchUtil {

	private static Log log = ETLogFactory.getLog(ETActivator.getDefault(),
			MatchSearchUtil.class);
	/**
	 * Each class matches exactly one character. The name therefore needs one separator before and
	 * one after it to be found. '[' may only open a name and ']' may only close it.
	 */
	private static final String BEGIN_SEPARATORS = "[,;() \\.\t\n\r\f\"'\\[]"; //$NON-NLS-1$
	private static final String END_SEPARATORS = "[,;() \\.\t\n\r\f\"'\\]]"; //$NON-NLS-1$
	private static final String SEPARATORS = "[,;() \\.\t\n\r\f\"'\\[\\]]"; //$NON-NLS-1$
	/**
	 * Backslash must stay first. Otherwise the backslashes added for later characters would be
	 * escaped again. '*' and '?' are left out so normalize can treat them as wildcards.
	 */
	private static final String SPECIAL_CHARACTERS = "\\$()+-.[]^{|}"; //$NON-NLS-1$

	private MatchSearchUtil() {}

	/**
	 * This method takes a match and searches for a list of sub matches Ex: a
	 * simple match for "ET" with a match.getElement() value of
	 * ETSourceReferenceResultElement returns the full list of
	 * ETSourceReferenceResultElement found in that source file
	 * 
	 * @param searchSpec
	 *            The search specification that has information about the search
	 * @param document
	 *            The source file document for this search
	 * @param match
	 *            The match value, carrying the element
	 * @return The returned value for the match
	 */
	public static List<Match> findMatches(IETSearchSpecification searchSpec,
			IDocument document, Match match) {
		List<Match> list = new ArrayList<Match>();

		// Handles the case of dependent objects that have a base unit type of
		// line and no offset.
		// These dependent objects don't have a real position in the source so a
		// false match is made to bypass the traditional flow
		if (match.getOffset() == -1 && match.getBaseUnit() == Match.UNIT_LINE) {
			list.add(new Match(match.getElement(), Match.UNIT_CHARACTER, 0, 0));
			return list;
		}

		// REFERENCES and ALL_OCCURRENCES both take the references path below.
		boolean isDeclarationSearch = searchSpec.getLimitTo() == IETSearchSpecification.DECLARATIONS;
		FindReplaceDocumentAdapter findReplaceAdapter = new FindReplaceDocumentAdapter(
				document);
		IETSearchResultElement element = (IETSearchResultElement) match
				.getElement();

		// Declarations search for the element's own name with '*' and '?' taken literally.
		// References search for the user's pattern with them as wildcards.
		if (isDeclarationSearch)
			return getDeclarationsMatches(findReplaceAdapter, element, document,
					searchSpec.isCaseSensitive(), true);

		return getReferencesMatches(findReplaceAdapter, searchSpec
				.getSearchPattern(), element, document, searchSpec
				.isCaseSensitive(), false);
	}

	/**
	 * Searches document for all references to the search pattern
	 * 
	 * @param findAdapter
	 *            Adapter to do the finding
	 * @param originalPattern
	 *            The search pattern
	 * @param element
	 *            The element this match was made on
	 * @param document
	 *            The source document for this match
	 * @param caseSensitive
	 *            Is this match case sensitive
	 * @param isDeclarationSearch
	 *            Is this a search only for declarations
	 * @return
	 */
	private static List<Match> getReferencesMatches(
			FindReplaceDocumentAdapter findAdapter, String originalPattern,
			IETSearchResultElement element, IDocument document,
			boolean caseSensitive, boolean isDeclarationSearch) {
		List<Match> list = new ArrayList<Match>();
		originalPattern = normalize(originalPattern, isDeclarationSearch);
		// Need to add white space before since at least 1 char exists before
		String pattern = new StringBuilder(BEGIN_SEPARATORS)
				.append(originalPattern).append(END_SEPARATORS).toString();
		IRegion region = null;
		int offset = 0;

		// Find all matches
		while (offset < document.getLength()) {
			region = getElementRegion(findAdapter, offset, pattern,
					originalPattern, document, caseSensitive, true);

			// Check for no match (next character) or a match (from offset of
			// last match)
			if (region == null) {
				offset++;
			} else {
				list.add(new Match(element, Match.UNIT_CHARACTER, region
						.getOffset(), region.getLength()));
				offset = region.getOffset() + region.getLength();
			}
		}

		return list;
	}

	/**
	 * Searches for all declarations of a certain object type
	 * 
	 * @param findAdapter
	 *            Adapter to do the finding
	 * @param element
	 *            The element this match was made on
	 * @param document
	 *            The source document for this match
	 * @param caseSensitive
	 *            Is this match case sensitive
	 * @param isDeclarationSearch
	 *            Is this a search only for declarations
	 * @return
	 */
	private static List<Match> getDeclarationsMatches(
			FindReplaceDocumentAdapter findAdapter,
			IETSearchResultElement element, IDocument document,
			boolean caseSensitive, boolean isDeclarationSearch) {
		List<Match> list = new ArrayList<Match>();

		/*
		 * This method finds the object type keyword followed by the element
		 * name, then the element name within that region.
		 */
		String elementName = element.getName();
		String normalizedElementName = normalize(elementName,
				isDeclarationSearch);

		// Need to add white space before since the object name has at least 1
		// char before
		normalizedElementName = new StringBuilder(BEGIN_SEPARATORS)
				.append(normalizedElementName).append(END_SEPARATORS).toString();
		String objectTypeKeyword = getObjectTypeKeyword(element);

		// Search from the object type keyword up to the element name
		String searchRegion = objectTypeKeyword.equals("") ? normalizedElementName //$NON-NLS-1$
				: new StringBuilder(objectTypeKeyword)
						.append(".*\r*\n*.*") //$NON-NLS-1$
						.append(normalizedElementName).toString();
		IRegion region = null;
		int offset = 0;

		// Find all matches
		while (offset < document.getLength()) {
			region = getElementRegionForDeclarations(findAdapter, offset,
					elementName.length(), normalizedElementName, searchRegion,
					caseSensitive, true);

			// Stop when there is no further match
			if (region == null)
				break;
			else
				list.add(new Match(element, Match.UNIT_CHARACTER, region
						.getOffset(), region.getLength()));

			offset = region.getOffset() + region.getLength();
		}

		return list;
	}

	/**
	 * Escapes the special regex characters in a string.
	 * 
	 * @param string
	 *            The string to normalize
	 * @return The new string
	 */
	private static String normalizeSpecialCharacters(String string) {
		// Escape all special regex characters in the search string
		for (int i = 0; i < SPECIAL_CHARACTERS.length(); i++) {
			String str = SPECIAL_CHARACTERS.substring(i, i + 1);
			string = StringUtils.replace(string, str, new StringBuilder("\\") //$NON-NLS-1$
					.append(str).toString());
		}

		return string;
	}

	/**
	 * Returns a regex option for a search pattern. Ex: ET* returns ET.* for a
	 * references search and ET\* for a declarations search
	 * 
	 * @param pattern
	 *            The search pattern
	 * @param isDeclarationSearch
	 *            Is this a search only for declarations
	 * @return The regex pattern
	 */
	private static String normalize(String pattern, boolean isDeclarationSearch) {
		pattern = normalizeSpecialCharacters(pattern);

		// Change value to work with regex
		if (isDeclarationSearch) {
			pattern = StringUtils.replace(pattern, "*", "\\*"); //$NON-NLS-1$ //$NON-NLS-2$
			pattern = StringUtils.replace(pattern, "?", "\\?"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			pattern = StringUtils.replace(pattern, "*", ".*"); //$NON-NLS-1$ //$NON-NLS-2$
			pattern = StringUtils.replace(pattern, "?", "."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return pattern;
	}

	/**
	 * Returns the keyword used to represent this object type
	 * 
	 * @param element
	 *            The element to find the keyword for
	 * @return
	 */
	private static String getObjectTypeKeyword(IETSearchResultElement element) {
		String keyword = null;
		// The listed values map to fixed keywords. "" means no keyword is required. Any other type
		// uses its enum name.
		int type = element.getElementType().getValue();

		switch (type) {
		case 3:
		case 14:
		case 87:
		case 88:
			keyword = "CONSTRAINT"; //$NON-NLS-1$
			break;
		case 7:
			keyword = "DATABASE LINK"; //$NON-NLS-1$
			break;
		case 18:
		case 30:
		case 31:
			keyword = ""; //$NON-NLS-1$
			break;
		case 22:
			keyword = "MATERIALIZED VIEW"; //$NON-NLS-1$
			break;
		case 23:
			keyword = "MATERIALIZED VIEW LOG"; //$NON-NLS-1$
			break;
		case 35:
		case 79:
			keyword = "TYPE"; //$NON-NLS-1$
			break;
		case 50:
			keyword = "PACKAGE BODY"; //$NON-NLS-1$
			break;
		case 59:
			keyword = "OUTLINE"; //$NON-NLS-1$
			break;
		case 63:
			keyword = "TYPE BODY"; //$NON-NLS-1$
			break;
		default:
			keyword = element.getElementType().getName();
		}

		keyword = keyword.toUpperCase();
		return keyword;
	}

	/**
	 * Finds the position of the search pattern in the document. The found
	 * region includes separators, so it is split into tokens and the first
	 * token matching the pattern is used as the match
	 * 
	 * @param findAdapter
	 *            The find adapter
	 * @param startIndex
	 *            The start index to start searching from
	 * @param pattern
	 *            The search pattern
	 * @param originalPattern
	 *            The search pattern w/o separators for computing the correct offset
	 * @param document
	 *            The document to search in
	 * @param caseSensitive
	 *            Is this search case sensitive
	 * @param regex
	 *            Is this search a regex search
	 * @return The found region bound by white spaces
	 */
	private static IRegion getElementRegion(
			FindReplaceDocumentAdapter findAdapter, int startIndex,
			String pattern, String originalPattern, IDocument document,
			boolean caseSensitive, boolean regex) {
		IRegion nameRegion = null;

		try {
			// Find the element name
			nameRegion = findAdapter.find(startIndex, pattern, true,
					caseSensitive, false, regex);

			if (nameRegion != null) {
				// Get the region from the document without the leading
				// separator
				String str = document.get(nameRegion.getOffset() + 1,
						nameRegion.getLength() - 1);

				StringTokenizer tokenizer = new StringTokenizer(str, SEPARATORS);
				String currentToken = null;

				// Both the pattern and each token are lowercased, so a case-insensitive search can
				// still use String.matches.
				if (!caseSensitive)
					originalPattern = originalPattern.toLowerCase();

				// Return the correct value
				while (tokenizer.hasMoreTokens()) {
					currentToken = tokenizer.nextToken();
					int startOffset = nameRegion.getOffset() + 1
							+ str.indexOf(currentToken, 0); // +1 for the separator
															// before the
															// "word" that was
															// removed
					currentToken = caseSensitive ? currentToken : currentToken
							.toLowerCase();

					// String.matches must cover the whole token. For example, "ET.*" accepts the
					// token "ETX" but not "XET".
					if (currentToken.matches(originalPattern))
						return new Region(startOffset, currentToken.length());
				}

				return null;
			}

			return nameRegion;
		} catch (BadLocationException e) {
			// The error is logged and null is returned. In the references loop that moves the
			// offset on by one.
			log.error(e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Finds the position of the search pattern in the document. First it finds
	 * the region starting with the object type keyword, then the element name
	 * with its separators inside it. The returned region skips the leading
	 * separator and has the length of the element name
	 * 
	 * @param findAdapter
	 *            The find adapter
	 * @param startIndex
	 *            The start index to start searching from
	 * @param elementLength
	 *            The length of the element name
	 * @param elementNameWithSeparators
	 *            The search pattern
	 * @param searchRegion
	 *            The find region that holds all of the data that has a possible
	 *            match
	 * @param caseSensitive
	 *            Is this search case sensitive
	 * @param regex
	 *            Is this search a regex search
	 * @return The found region bound by white spaces
	 */
	private static IRegion getElementRegionForDeclarations(
			FindReplaceDocumentAdapter findAdapter, int startIndex,
			int elementLength, String elementNameWithSeparators,
			String searchRegion, boolean caseSensitive, boolean regex) {
		IRegion region = null;

		try {
			// Find the object type keyword followed by the element name
			region = findAdapter.find(startIndex, searchRegion, true,
					caseSensitive, false, regex);

			if (region == null)
				return null;

			// Find the element name
			region = findAdapter.find(region.getOffset(),
					elementNameWithSeparators, true, caseSensitive, false, regex);

			if (region == null)
				return null;

			// +1 for the separator before the "word" that was removed
			return new Region(region.getOffset() + 1, elementLength);
		} catch (BadLocationException e) {
			log.error(e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Returns true if this matched object is the same object that we are trying
	 * to make a match for
	 * 
	 * @param result
	 *            The object to search for
	 * @param objId
	 *            The target object id we are looking for matched objects for
	 * @return
	 */
	public static boolean isContainedObject(Object result,
			ObjectIdentifier objId) {
		IETSearchResultElement element = (IETSearchResultElement) result;
		// Matches by ObjectIdentifier.equals, not by element identity.
		return ((ObjectIdentifier) element
				.getAdapter(ObjectIdentifier.class)).equals(objId);
	}
}
