/*
 * Stand-in for the maker's search view page base (not available here): a page of the Search view
 * that shows an AbstractTextSearchResult as a flat table or a tree, keeps the viewer in step with
 * the result, steps through the matches of the displayed elements and registers the result with
 * the search plug-in's editor annotation managers.
 */
package com.lanronia.talon.epl.ui.search;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.search.ui.IContextMenuConstants;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.ISearchResultPage;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search.ui.SearchResultEvent;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.Match;
import org.eclipse.search.ui.text.MatchEvent;
import org.eclipse.search.ui.text.RemoveAllEvent;
import org.eclipse.search.internal.ui.SearchPluginImages;
import org.eclipse.search2.internal.ui.SearchView;
import org.eclipse.search2.internal.ui.text.AnnotationManagers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.Page;
import org.osgi.framework.FrameworkUtil;

public abstract class AbstractTextSearchViewPage extends Page implements ISearchResultPage
{
	public static final int FLAG_LAYOUT_FLAT = 1;
	public static final int FLAG_LAYOUT_TREE = 2;
	private static final String KEY_LAYOUT = "com.lanronia.talon.epl.ui.search.layout"; //$NON-NLS-1$

	private String id;
	private ISearchResultViewPart viewPart;
	private AbstractTextSearchResult input;
	private StructuredViewer viewer;
	private Composite container;
	private MenuManager menu;
	private int layout = FLAG_LAYOUT_FLAT;
	private int currentMatchIndex = -1;
	private final ISearchResultListener resultListener = this::handleSearchResultChanged;
	private final ViewerSelectionProvider selectionProvider = new ViewerSelectionProvider();
	private final IAction nextAction = new Action("Show Next Match")
	{
		@Override
		public void run()
		{
			gotoMatch(true);
		}
	};
	private final IAction previousAction = new Action("Show Previous Match")
	{
		@Override
		public void run()
		{
			gotoMatch(false);
		}
	};
	private final IAction flatAction = new LayoutAction("Show as List", FLAG_LAYOUT_FLAT);
	private final IAction treeAction = new LayoutAction("Show as Tree", FLAG_LAYOUT_TREE);

	protected AbstractTextSearchViewPage()
	{
		SearchPluginImages.setImageDescriptors(nextAction, SearchPluginImages.T_LCL, SearchPluginImages.IMG_LCL_SEARCH_NEXT);
		SearchPluginImages.setImageDescriptors(previousAction, SearchPluginImages.T_LCL, SearchPluginImages.IMG_LCL_SEARCH_PREV);
		SearchPluginImages.setImageDescriptors(flatAction, SearchPluginImages.T_LCL, SearchPluginImages.IMG_LCL_SEARCH_FLAT_LAYOUT);
		SearchPluginImages.setImageDescriptors(treeAction, SearchPluginImages.T_LCL, SearchPluginImages.IMG_LCL_SEARCH_HIERARCHICAL_LAYOUT);
	}

	private class LayoutAction extends Action
	{
		private final int actionLayout;

		LayoutAction(String text, int actionLayout)
		{
			super(text, IAction.AS_RADIO_BUTTON);
			this.actionLayout = actionLayout;
		}

		@Override
		public void run()
		{
			setLayout(actionLayout);
		}
	}

	/** Hands the selection of whichever viewer is shown to the page site. */
	private class ViewerSelectionProvider implements ISelectionProvider, ISelectionChangedListener
	{
		private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<ISelectionChangedListener>();

		public void addSelectionChangedListener(ISelectionChangedListener listener)
		{
			listeners.add(listener);
		}

		public void removeSelectionChangedListener(ISelectionChangedListener listener)
		{
			listeners.remove(listener);
		}

		public ISelection getSelection()
		{
			return viewer == null ? StructuredSelection.EMPTY : viewer.getSelection();
		}

		public void setSelection(ISelection selection)
		{
			viewer.setSelection(selection);
		}

		public void selectionChanged(SelectionChangedEvent event)
		{
			currentMatchIndex = -1;
			SelectionChangedEvent forwarded = new SelectionChangedEvent(this, event.getSelection());
			for (ISelectionChangedListener listener : listeners)
				listener.selectionChanged(forwarded);
		}
	}

	protected abstract void elementsChanged(Object[] objects);

	protected abstract void clear();

	protected abstract void configureTableViewer(TableViewer viewer);

	protected abstract void configureTreeViewer(TreeViewer viewer);

	/** Selects the match in an editor. */
	protected abstract void showMatch(Match match, int offset, int length, boolean activate) throws PartInitException;

	public void setID(String id)
	{
		this.id = id;
	}

	public String getID()
	{
		return id;
	}

	public String getLabel()
	{
		return input == null ? "" : input.getLabel(); //$NON-NLS-1$
	}

	/** The dialog settings of this page. */
	protected IDialogSettings getSettings()
	{
		IDialogSettings parent = PlatformUI.getDialogSettingsProvider(FrameworkUtil.getBundle(getClass())).getDialogSettings();
		String section = id == null ? getClass().getName() : id;
		IDialogSettings settings = parent.getSection(section);
		return settings != null ? settings : parent.addNewSection(section);
	}

	public void setViewPart(ISearchResultViewPart part)
	{
		viewPart = part;
	}

	protected ISearchResultViewPart getViewPart()
	{
		return viewPart;
	}

	@Override
	public void createControl(Composite parent)
	{
		container = new Composite(parent, SWT.NONE);
		container.setLayout(new FillLayout());
		menu = new MenuManager("#PopUp"); //$NON-NLS-1$
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(manager -> {
			SearchView.createContextMenuGroups(manager);
			fillContextMenu(manager);
			viewPart.fillContextMenu(manager);
		});
		getSite().setSelectionProvider(selectionProvider);
		createViewer();
	}

	private void createViewer()
	{
		if (layout == FLAG_LAYOUT_TREE)
		{
			TreeViewer tree = new TreeViewer(container, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
			viewer = tree;
			configureTreeViewer(tree);
		}
		else
		{
			TableViewer table = new TableViewer(container, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
			viewer = table;
			configureTableViewer(table);
		}
		viewer.addOpenListener(this::handleOpen);
		viewer.addSelectionChangedListener(selectionProvider);
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		IToolBarManager toolbar = getSite().getActionBars().getToolBarManager();
		toolbar.removeAll();
		SearchView.createToolBarGroups(toolbar);
		fillToolbar(toolbar);
		toolbar.update(false);
		flatAction.setChecked(layout == FLAG_LAYOUT_FLAT);
		treeAction.setChecked(layout == FLAG_LAYOUT_TREE);
		viewer.setInput(input);
		container.layout(true);
	}

	@Override
	public Control getControl()
	{
		return container;
	}

	protected StructuredViewer getViewer()
	{
		return viewer;
	}

	public int getLayout()
	{
		return layout;
	}

	public void setLayout(int newLayout)
	{
		if (layout == newLayout)
			return;
		layout = newLayout;
		if (viewer != null)
		{
			ISelection selection = viewer.getSelection();
			viewer.getControl().dispose();
			createViewer();
			viewer.setSelection(selection, true);
		}
		getSettings().put(KEY_LAYOUT, newLayout);
		if (viewPart != null)
			viewPart.updateLabel();
	}

	protected void fillContextMenu(IMenuManager manager)
	{
		manager.appendToGroup(IContextMenuConstants.GROUP_SHOW, nextAction);
		manager.appendToGroup(IContextMenuConstants.GROUP_SHOW, previousAction);
	}

	protected void fillToolbar(IToolBarManager toolbar)
	{
		toolbar.appendToGroup(IContextMenuConstants.GROUP_SHOW, nextAction);
		toolbar.appendToGroup(IContextMenuConstants.GROUP_SHOW, previousAction);
		toolbar.appendToGroup(IContextMenuConstants.GROUP_VIEWER_SETUP, flatAction);
		toolbar.appendToGroup(IContextMenuConstants.GROUP_VIEWER_SETUP, treeAction);
		getSite().getActionBars().setGlobalActionHandler(ActionFactory.NEXT.getId(), nextAction);
		getSite().getActionBars().setGlobalActionHandler(ActionFactory.PREVIOUS.getId(), previousAction);
	}

	public void setInput(ISearchResult search, Object viewState)
	{
		if (input != null)
		{
			input.removeListener(resultListener);
			AnnotationManagers.removeSearchResult(getSite().getWorkbenchWindow(), input);
		}
		input = (AbstractTextSearchResult) search;
		if (input != null)
		{
			AnnotationManagers.addSearchResult(getSite().getWorkbenchWindow(), input);
			input.addListener(resultListener);
		}
		currentMatchIndex = -1;
		if (viewer != null)
		{
			viewer.setInput(input);
			if (viewState instanceof ISelection)
				viewer.setSelection((ISelection) viewState, true);
		}
		if (viewPart != null)
			viewPart.updateLabel();
	}

	public AbstractTextSearchResult getInput()
	{
		return input;
	}

	public Object getUIState()
	{
		return viewer == null ? null : viewer.getSelection();
	}

	private void handleSearchResultChanged(SearchResultEvent event)
	{
		Object[] elements;
		if (event instanceof MatchEvent)
		{
			Set<Object> changed = new LinkedHashSet<Object>();
			for (Match match : ((MatchEvent) event).getMatches())
				changed.add(match.getElement());
			elements = changed.toArray();
		}
		else if (event instanceof RemoveAllEvent)
			elements = null;
		else
			return;
		Display.getDefault().asyncExec(() -> {
			if (viewer == null || viewer.getControl().isDisposed() || event.getSearchResult() != input)
				return;
			if (elements == null)
				clear();
			else
				elementsChanged(elements);
			viewPart.updateLabel();
		});
	}

	/** Whether next and previous match may stop at the element: it has matches. */
	public boolean canNavigateTo(Object element)
	{
		return input != null && input.getMatchCount(element) > 0;
	}

	/** Restarts the current element's matches. */
	public void resetMatchIndex()
	{
		currentMatchIndex = -1;
	}

	private Match[] getMatches(Object element)
	{
		return input == null || element == null ? new Match[0] : input.getMatches(element);
	}

	private Object getFirstSelectedElement()
	{
		return ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	/** Shows the selected element's current match; opening a node without matches toggles it. */
	protected void handleOpen(OpenEvent event)
	{
		Object element = getFirstSelectedElement();
		Match[] matches = getMatches(element);
		if (matches.length == 0)
		{
			if (element != null && viewer instanceof TreeViewer)
				((TreeViewer) viewer).setExpandedState(element, !((TreeViewer) viewer).getExpandedState(element));
			return;
		}
		currentMatchIndex = Math.max(0, Math.min(currentMatchIndex, matches.length - 1));
		show(matches[currentMatchIndex]);
	}

	private void gotoMatch(boolean forward)
	{
		Object element = getFirstSelectedElement();
		Match[] matches = getMatches(element);
		int index = currentMatchIndex + (forward ? 1 : -1);
		if (element == null || index < 0 || index >= matches.length)
		{
			element = getNeighbour(element, forward);
			if (element == null)
				return;
			viewer.setSelection(new StructuredSelection(element), true);
			matches = getMatches(element);
			index = forward ? 0 : matches.length - 1;
		}
		currentMatchIndex = index;
		if (index >= 0 && index < matches.length)
			show(matches[index]);
	}

	private void show(Match match)
	{
		try
		{
			showMatch(match, match.getOffset(), match.getLength(), true);
		}
		catch (PartInitException e)
		{
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** The next or previous displayed element that can be navigated to, wrapping around. */
	private Object getNeighbour(Object element, boolean forward)
	{
		List<Object> displayed = new ArrayList<Object>();
		if (viewer instanceof TreeViewer)
		{
			((TreeViewer) viewer).expandAll();
			collect(((TreeViewer) viewer).getTree().getItems(), displayed);
		}
		else
			collect(((TableViewer) viewer).getTable().getItems(), displayed);
		displayed.removeIf(candidate -> !canNavigateTo(candidate));
		if (displayed.isEmpty())
			return null;
		int index = displayed.indexOf(element);
		if (index < 0)
			return displayed.get(forward ? 0 : displayed.size() - 1);
		return displayed.get(Math.floorMod(index + (forward ? 1 : -1), displayed.size()));
	}

	private static void collect(Item[] items, List<Object> displayed)
	{
		for (Item item : items)
		{
			if (item.getData() != null)
				displayed.add(item.getData());
			if (item instanceof TreeItem)
				collect(((TreeItem) item).getItems(), displayed);
		}
	}

	public void restoreState(IMemento memento)
	{
		try
		{
			layout = getSettings().getInt(KEY_LAYOUT);
		}
		catch (NumberFormatException e)
		{
			// nothing stored: the flat layout
		}
		Integer stored = memento == null ? null : memento.getInteger(KEY_LAYOUT);
		if (stored != null)
			layout = stored.intValue();
		if (layout != FLAG_LAYOUT_TREE)
			layout = FLAG_LAYOUT_FLAT;
	}

	public void saveState(IMemento memento)
	{
		memento.putInteger(KEY_LAYOUT, layout);
	}

	@Override
	public void setFocus()
	{
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose()
	{
		if (input != null)
		{
			input.removeListener(resultListener);
			AnnotationManagers.removeSearchResult(getSite().getWorkbenchWindow(), input);
		}
		super.dispose();
	}
}
