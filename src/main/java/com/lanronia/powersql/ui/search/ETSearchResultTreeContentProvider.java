package com.lanronia.powersql.ui.search;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * The result as a tree. Level 1 groups by datasource: datasource node, type folder, element, as
 * the queries filed them. Level 2 groups by element type and level 3 by schema, each under one
 * grouping node per type or schema.
 */
public class ETSearchResultTreeContentProvider extends ETSearchResultContentProvider implements ITreeContentProvider {

	private int level;
	private TreeViewer viewer;
	private final Map<Object, Set<Object>> children = new HashMap<Object, Set<Object>>();
	/** The folder each element was filed under by its query, kept while it is also grouped elsewhere. */
	private final Map<Object, IETSearchResultElement> folders = new HashMap<Object, IETSearchResultElement>();
	private final Map<String, IETSearchResultElement> groups = new HashMap<String, IETSearchResultElement>();

	public ETSearchResultTreeContentProvider(ETSearchResultPage page, int level) {
		super(page);
		this.level = level;
	}

	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		viewer = (TreeViewer) v;
		super.inputChanged(v, oldInput, newInput);
	}

	protected void initialize(IETSearchResult result) {
		super.initialize(result);
		children.clear();
		groups.clear();
		folders.keySet().retainAll(Arrays.asList(result.getElements()));
		for (Object element : result.getElements()) {
			insert(element, false);
		}
	}

	public void setLevel(int level) {
		this.level = level;
		if (result != null) {
			initialize(result);
			viewer.refresh();
		}
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		Set<Object> set = children.get(parentElement);
		return set == null ? emptyArray : set.toArray();
	}

	public boolean hasChildren(Object element) {
		return children.containsKey(element);
	}

	public Object getParent(Object element) {
		IETSearchResultElement node = (IETSearchResultElement) element;
		if (node.isInternal()) {
			return level == 1 ? node.getParent() : null;
		}
		return level == 1 ? folders.get(node) : groups.get(groupKey(node));
	}

	private String groupKey(IETSearchResultElement element) {
		return level == 2 ? element.getElementType().getName() : String.valueOf(element.getSchema());
	}

	/**
	 * Adds the element and the nodes above it, telling the viewer when refreshViewer is set: new
	 * nodes are added, and a node that was already shown gets its label updated.
	 */
	private void insert(Object element, boolean refreshViewer) {
		IETSearchResultElement leaf = (IETSearchResultElement) element;
		if (!folders.containsKey(leaf)) {
			folders.put(leaf, (IETSearchResultElement) leaf.getParent());
		}
		if (level != 1) {
			IETSearchResultElement group = groups.get(groupKey(leaf));
			if (group == null) {
				group = level == 2
						? ETSearchResultElementFactory.instance().createNode(com.lanronia.talon.core.support.ETMessages
								.getStringByFiled(leaf.getElementType().getName()), leaf.getElementType(), leaf.getServerType())
						: ETSearchResultElementFactory.instance().createNode(groupKey(leaf), ETElementTypeEnum.SCHEMA, leaf.getServerType());
				group.setInternal(true);
				groups.put(groupKey(leaf), group);
			}
			if (!Arrays.asList(group.getChildren()).contains(leaf)) {
				group.addChild(leaf);
			}
		}
		Object child = leaf;
		Object parent = getParent(child);
		while (parent != null) {
			if (!insertChild(parent, child)) {
				if (refreshViewer) {
					viewer.refresh(parent);
				}
				return;
			}
			if (refreshViewer) {
				viewer.add(parent, child);
			}
			child = parent;
			parent = getParent(child);
		}
		if (insertChild(result, child) && refreshViewer) {
			viewer.add(result, child);
		} else if (refreshViewer) {
			viewer.update(child, null);
		}
	}

	private boolean insertChild(Object parent, Object child) {
		Set<Object> set = children.get(parent);
		if (set == null) {
			set = new LinkedHashSet<Object>();
			children.put(parent, set);
		}
		return set.add(child);
	}

	/** Adds the elements that gained matches; a lost match rebuilds the tree. */
	public void elementsChanged(Object[] updatedElements) {
		if (result == null) {
			return;
		}
		for (Object element : updatedElements) {
			if (((ETSearchResult) result).getMatchCount(element) == 0) {
				clear();
				return;
			}
		}
		for (Object element : updatedElements) {
			insert(element, true);
		}
	}

	public void clear() {
		if (result != null) {
			initialize(result);
		}
		viewer.refresh();
	}
}
