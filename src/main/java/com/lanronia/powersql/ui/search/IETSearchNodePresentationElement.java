package com.lanronia.powersql.ui.search;

import com.lanronia.talon.core.model.IETPresentationElement;

/**
 * A presentation node that extends a presentation element by adding special
 * characteristics needed for a search result presentation
 */
public interface IETSearchNodePresentationElement extends IETPresentationElement
{
	/**
	 * Return true if this node is the last node in the tree
	 */
	public boolean isLastNode();

	/**
	 * Call this with false to notify this node it's no longer the last node in
	 * the tree
	 * 
	 * @param lastNode
	 */
	public void setIsLastNode(boolean lastNode);

	/**
	 * Returns true if this node is searchable
	 */
	public boolean isSearchable();

	/**
	 * Sets the searchable status of this node
	 * 
	 * @param searchable
	 */
	public void setIsSearchable(boolean searchable);

	/**
	 * Is this node a root node
	 * 
	 * @return
	 */
	public boolean isRoot();

	/**
	 * Mark this node as a root element
	 * 
	 * @param root
	 */
	public void setIsRoot(boolean root);
}
