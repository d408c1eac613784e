package com.lanronia.powersql.ui.search;

/**
 * A match filter to filter out certain matches when getting all matches
 */
public interface IETMatchFilter
{
}
