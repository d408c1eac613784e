/*
 * Stand-in for the maker's object-index library (not available here): records whose name matches
 * a pattern where '*' stands for any characters and '?' for one.
 */
package com.lanronia.objectindex.selections;

import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.objectindex.ObjectIdentifierRecord;

import java.util.Objects;
import java.util.regex.Pattern;

public class ObjectIdentifierSelection extends Selection
{
	private final ObjectIdentifier identifier;
	private final boolean matchQualifiers;
	private final Pattern namePattern;

	/**
	 * @param matchQualifiers whether the schema and catalog of the identifier must match too
	 */
	public ObjectIdentifierSelection(ObjectIdentifier identifier, boolean matchQualifiers, boolean caseSensitive)
	{
		this.identifier = identifier;
		this.matchQualifiers = matchQualifiers;
		StringBuilder regex = new StringBuilder();
		for (String part : identifier.getName().split("(?=[*?])|(?<=[*?])"))
			regex.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
		namePattern = Pattern.compile(regex.toString(), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	public boolean matches(ObjectIdentifierRecord record)
	{
		ObjectIdentifier candidate = record.getObjectIdentifier();
		if (matchQualifiers && !(Objects.equals(identifier.getSchema(), candidate.getSchema())
				&& Objects.equals(identifier.getCatalog(), candidate.getCatalog())))
			return false;
		return namePattern.matcher(candidate.getName()).matches();
	}
}
