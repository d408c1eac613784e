/*
 * Shows database search results in the workbench search view, either as a flat table or as a
 * grouped tree, and can open a matched object's DDL in a SQL editor. The constructor builds the
 * sort, group and filter actions; setViewPart then creates the action group that init and
 * fillContextMenu use, so setViewPart must run before init. Each configure method installs a label
 * provider and a content provider, and setSortOrder and setGrouping later cast the viewer's
 * providers back to those types. Sort order, grouping and the element limit are kept both in the
 * page's dialog settings and in the view memento; restoreState reads them and saveState writes
 * them. handleOpen and showMatch both fall back to openEditor, which runs the DDL action under the
 * SEARCH action id that canSelectMatch later looks for in the active editor.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dbobject.generic.FactoryObjectRoot;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.powersql.ui.icons.ETIconManager;
import com.lanronia.powersql.ui.icons.ETSharedImageEnum;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.model.sqleditor.IMultiPageSQLEditor;
import com.lanronia.talon.core.model.sqleditor.ISQLEditor;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETContentProvider;
import com.lanronia.talon.epl.ui.search.AbstractTextSearchViewPage;
import com.lanronia.talon.ui.actions.ETGenerateObjectDDLCodeAction;
import com.lanronia.talon.ui.actions.thunderbolt.ThunderboltActionEnum;
import com.lanronia.talon.ui.support.SQLEditorManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.Match;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.IShowInTargetList;
import org.eclipse.ui.texteditor.ITextEditor;

public class ETSearchResultPage extends AbstractTextSearchViewPage implements IAdaptable, IMatchesChangeListener {
    private static final String FALSE = "FALSE";//$NON-NLS-1$
    private static final String TRUE = "TRUE";//$NON-NLS-1$
    /**
     * Limit used when neither the settings nor the memento hold a parseable value.
     */
    private static final int DEFAULT_ELEMENT_LIMIT = 1000;
    /**
     * These keys are used both in the dialog settings and in the memento; restoreState reads the
     * settings first and lets the memento override them.
     */
    private static final String KEY_GROUPING = "com.lanronia.talon.ui.search.resultpage.grouping";//$NON-NLS-1$
    private static final String KEY_SORTING = "com.lanronia.talon.ui.search.resultpage.sorting";//$NON-NLS-1$
    private static final String KEY_LIMIT_ENABLED = "com.lanronia.talon.ui.search.resultpage.limit_enabled";//$NON-NLS-1$
    private static final String KEY_LIMIT = "com.lanronia.talon.ui.search.resultpage.limit";//$NON-NLS-1$
    private static final String GROUP_FILTERING = "com.lanronia.talon.ui.search.resultpage.filtering";//$NON-NLS-1$

    /**
     * <code>ViewerSorter</code> that compares the undecorated text supplied by the
     * given label provider instead of the decorated label shown in the viewer.
     */
    public static class DecoratorIgnoringViewerSorter extends ViewerSorter {
        /**provides the text to compare */
        private final ILabelProvider labelProvider;

        /**
         * Creates a new instance.
         * @param labelProvider label provider used to provide the
         * text to compare
         */
        public DecoratorIgnoringViewerSorter(ILabelProvider labelProvider) {
            // A null collator leaves the inherited field empty, so getCollator creates one on
            // first use.
            super(null);
            this.labelProvider = labelProvider;
        }

        /**
         * Both names come from the undecorated provider, so decorations never change the order; a
         * null text is compared as an empty string.
         */
        public int compare(Viewer viewer, Object e1, Object e2) {
            String name1 = labelProvider.getText(e1);
            String name2 = labelProvider.getText(e2);

            if (name1 == null) {
                name1 = "";//$NON-NLS-1$
            }
            if (name2 == null) {
                name2 = "";//$NON-NLS-1$
            }
            return this.getCollator().compare(name1, name2);
        }

        /**
         * @return the collator used to collate the sorted
         * elements
         */
        public final Collator getCollator() {
            // The default-locale collator is created once and then reused for every comparison.
            if (this.collator == null) {
                collator = Collator.getInstance();
            }
            return this.collator;
        }
    }

    /**
     * Default for a fresh page only; restoreState overwrites it and treats any stored value except
     * the string FALSE as enabled.
     */
    private boolean limitElements = false;
    /**
     * Read through getElementLimit; restoreState falls back to DEFAULT_ELEMENT_LIMIT when no
     * parseable value is stored.
     */
    private int elementLimit;
    //actions contributed to the search view's action bars and context menu
    private ActionGroup actionGroup;
    /**
     * One of the ETSearchResultTableLabelProvider SORT_BY constants; setSortOrder pushes it into
     * the label provider.
     */
    private int currentSortOrder;
    /**
     * Grouping level for the tree layout, using the numbering noted in initGroupActions.
     */
    private int currentGrouping;
    private ETFiltersDialogAction filterDialogAction;
    private ETSortAction sortByElementNameAction, sortByElementTypeAction, sortByDatasourceAction;
    private ETGroupAction groupByDatasourceAction, groupBySchemaAction, groupByElementTypeAction;
    /**
     * Holds whichever of the table or tree content provider was configured last; it is null until
     * a viewer is configured, which is why elementsChanged and clear check it.
     */
    private ETSearchResultContentProvider contentProvider;

    /**
     * The editor area is the only show-in target offered through getAdapter.
     */
    private static final String[] SHOW_IN_TARGETS = new String[] {
            IPageLayout.ID_EDITOR_AREA
    };
    private static final IShowInTargetList SHOW_IN_TARGET_LIST = new IShowInTargetList() {
        public String[] getShowInTargetIds() {
            return SHOW_IN_TARGETS;
        }
    };

    /**Creates a new instance.*/
    public ETSearchResultPage() {
        // The actions are created here so they already exist when init, fillToolbar and
        // fillContextMenu add them to menus and toolbars.
        initSortActions();
        initGroupActions();
        initFilterActions();
    }

    private void initSortActions() {
        // Each sort action carries the order constant that addSortActions compares with
        // currentSortOrder to decide which one is checked.
        sortByElementNameAction = new ETSortAction(ETMessages.ETSearchResultPage_0, this, ETSearchResultTableLabelProvider.SORT_BY_ELEMENT_NAME);
        sortByElementTypeAction = new ETSortAction(ETMessages.ETSearchResultPage_1, this, ETSearchResultTableLabelProvider.SORT_BY_ELEMENT_TYPE);
        sortByDatasourceAction = new ETSortAction(ETMessages.ETSearchResultPage_2, this, ETSearchResultTableLabelProvider.SORT_BY_DATASOURCE_NAME);
    }

    private void initGroupActions() {
        // grouping levels: 1 = datasource, 2 = element type, 3 = schema
        groupByDatasourceAction = new ETGroupAction(ETMessages.ETSearchResultPage_3, ETMessages.ETSearchResultPage_4, this, 1);
        groupByDatasourceAction.setImageDescriptor(getCachedImageDescriptor(ETSharedImageEnum.DATASOURCE_NOT_CONNECTED));
        // The toolbar order differs from the level numbers: addGroupActions adds datasource, then
        // element type, then schema.
        groupBySchemaAction = new ETGroupAction(ETMessages.ETSearchResultPage_5, ETMessages.ETSearchResultPage_6, this, 3);
        groupBySchemaAction.setImageDescriptor(getCachedImageDescriptor(ETSharedImageEnum.SCHEMA));
        groupByElementTypeAction = new ETGroupAction(ETMessages.ETSearchResultPage_7, ETMessages.ETSearchResultPage_8, this, 2);
        groupByElementTypeAction.setImageDescriptor(getCachedImageDescriptor(ETSharedImageEnum.TYPE_MODE));
    }

    private void initFilterActions() {
        this.filterDialogAction = new ETFiltersDialogAction(this);
        this.filterDialogAction.setId("com.lanronia.talon.ui.search.resultpage.filters.");//$NON-NLS-1$
        this.filterDialogAction.setImageDescriptor(ETIconManager.getSharedCachedImageDescriptor(ETSharedImageEnum.FILTER));
        this.filterDialogAction.setDisabledImageDescriptor(ETIconManager.getSharedCachedImageDescriptor(ETSharedImageEnum.FILTER_DISABLED));
    }

    public void init(IPageSite site) {
        super.init(site);
        IMenuManager menuManager = site.getActionBars().getMenuManager();
        // Adds a filtering group just before the properties group, so that the filter dialog
        // action lands there.
        menuManager.insertBefore("group.properties", new Separator(GROUP_FILTERING));//$NON-NLS-1$

        // actionGroup is created in setViewPart, so that call must have happened before init, or
        // this line fails on null.
        actionGroup.fillActionBars(site.getActionBars());

        menuManager.appendToGroup(GROUP_FILTERING, this.filterDialogAction);
    }

    /**<methodInherit/>*/
    protected void elementsChanged(Object[] objects) {
        if (this.contentProvider != null) {
            this.contentProvider.elementsChanged(objects);
        }
    }

    /**<methodInherit/>*/
    protected void clear() {
        if (this.contentProvider != null) {
            this.contentProvider.clear();
        }
    }

    /**
     * <methodInherit/>
     *
     * Configure the <b>viewer</b> to sort by the current sort order
     */
    protected void configureTableViewer(final TableViewer viewer) {
        viewer.setUseHashlookup(true);
        // The undecorated provider is kept in a variable so that the sorter can compare its plain
        // text.
        final ETSearchResultTableLabelProvider innerLabelProvider = new ETSearchResultTableLabelProvider(this);

        viewer.setLabelProvider(new DecoratingLabelProvider(
            innerLabelProvider,
            PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
        contentProvider = new ETSearchResultTableContentProvider(this);
        viewer.setContentProvider(contentProvider);
        // The sorter compares the inner provider's text, and the leading part of that text depends
        // on the sort order; setSortOrder then pushes the stored order into the provider and
        // refreshes the viewer.
        viewer.setSorter(new DecoratorIgnoringViewerSorter(innerLabelProvider));
        this.setSortOrder(currentSortOrder);
    }

    protected void configureTreeViewer(TreeViewer viewer) {
        final ETSearchResultTreeLabelProvider innerLabelProvider = new ETSearchResultTreeLabelProvider(this);
        viewer.setUseHashlookup(true);
        // The tree uses the same undecorated-text sorter, but no sort order is pushed into its
        // label provider.
        viewer.setSorter(new DecoratorIgnoringViewerSorter(innerLabelProvider));
        viewer.setLabelProvider(new DecoratingLabelProvider(
            innerLabelProvider,
            PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
        // The tree content provider starts at the grouping level restored by restoreState.
        contentProvider = new ETSearchResultTreeContentProvider(this, currentGrouping);
        viewer.setContentProvider(contentProvider);
    }

    /**
     * Provide an adapter for this page.
     * @param adapter the requested adapter type
     * @return the show-in target list for <code>IShowInTargetList</code>,
     * otherwise <code>null</code>
     */
    public Object getAdapter(Class adapter) {
        // Only IShowInTargetList is answered; every other adapter type gets null.
        if (IShowInTargetList.class.equals(adapter)) {
            return SHOW_IN_TARGET_LIST;
        }
        return null;
    }

    /**{@inheritDoc} */
    protected StructuredViewer getViewer() {
        return super.getViewer();
    }

    /**{@inheritDoc} */
    protected void fillContextMenu(IMenuManager mgr) {
        super.fillContextMenu(mgr);
        this.addSortActions(mgr);
        // The action group is given the current selection as its context before it adds its menu
        // entries.
        actionGroup.setContext(new ActionContext(getSite().getSelectionProvider().getSelection()));
        actionGroup.fillContextMenu(mgr);
    }

    private void addSortActions(IMenuManager mgr) {
        // The sort choices appear only in the flat layout.
        if (getLayout() != FLAG_LAYOUT_FLAT) {
            return;
        }
        MenuManager sortMenu = new MenuManager(ETMessages.DBSearchPage_sort_by_label);
        sortMenu.add(this.sortByElementNameAction);
        sortMenu.add(this.sortByElementTypeAction);
        sortMenu.add(this.sortByDatasourceAction);
        // Exactly one action is checked when currentSortOrder matches one of the three constants;
        // an unknown value leaves all three unchecked.
        sortByElementNameAction.setChecked(
            this.currentSortOrder == sortByElementNameAction
                .getSortOrder()
        );
        sortByElementTypeAction.setChecked(
            this.currentSortOrder == sortByElementTypeAction
                .getSortOrder()
        );
        sortByDatasourceAction.setChecked(
            this.currentSortOrder == sortByDatasourceAction
                .getSortOrder()
        );
        mgr.appendToGroup("group.viewerSetup", sortMenu);//$NON-NLS-1$
    }

    /**{@inheritDoc} */
    public void setViewPart(ISearchResultViewPart part) {
        super.setViewPart(part);
        // The action group needs the view part, so it is created here, and init relies on it
        // afterwards.
        this.actionGroup = new ETSearchResultActionGroup(part);
    }

    /**
     * @param sortOrder the new sort order of the flat layout
     */
    public void setSortOrder(int sortOrder) {
        this.currentSortOrder = sortOrder;
        StructuredViewer viewer = this.getViewer();
        // Redraw is suspended while the label provider's order changes; the refresh then re-sorts
        // the rows, because the sorter compares label text that starts with the sort key. For
        // example, with the datasource order a row reads "alias - prefix.name -  [type] ", so rows
        // are grouped by alias first.
        viewer.getControl().setRedraw(false);
        // The cast holds only for a viewer set up by configureTableViewer or configureTreeViewer,
        // since both wrap an ETSearchResultLabelProvider subclass in a DecoratingLabelProvider.
        final DecoratingLabelProvider labelProviderWrapper = (DecoratingLabelProvider) this.getViewer().getLabelProvider();
        ((ETSearchResultLabelProvider)labelProviderWrapper.getLabelProvider()).setOrder(sortOrder);
        viewer.getControl().setRedraw(true);
        viewer.refresh();
     // Stored in the dialog settings so that the next restoreState starts with this order.
     getSettings().put(KEY_SORTING, this.currentSortOrder);
    }

    /**
     * @param grouping the new grouping level of the tree layout
     */
    void setGrouping(int grouping) {
        this.currentGrouping = grouping;
        StructuredViewer viewer = this.getViewer();
        // This cast is valid only in the tree layout; in the flat layout the viewer holds the
        // table content provider instead.
        ETSearchResultTreeContentProvider provider =
            (ETSearchResultTreeContentProvider) viewer.getContentProvider();
        provider.setLevel(grouping);
        updateGroupingActions();
        getSettings().put(KEY_GROUPING, this.currentGrouping);
        this.getViewPart().updateLabel();
    }

    protected void fillToolbar(IToolBarManager mgr) {
        super.fillToolbar(mgr);
        // The grouping buttons are added only outside the flat layout.
        if (getLayout() != FLAG_LAYOUT_FLAT) {
            addGroupActions(mgr);
        }
    }

    private void addGroupActions(IToolBarManager mgr) {
        // The check marks are synced with currentGrouping before the actions are shown.
        updateGroupingActions();
        mgr.appendToGroup("group.viewerSetup", groupByDatasourceAction);//$NON-NLS-1$
        mgr.appendToGroup("group.viewerSetup", groupByElementTypeAction);//$NON-NLS-1$
        mgr.appendToGroup("group.viewerSetup", groupBySchemaAction);//$NON-NLS-1$
    }

    private void updateGroupingActions() {
        this.groupByDatasourceAction.setChecked(currentGrouping == 1);
        this.groupBySchemaAction.setChecked(currentGrouping == 3);
        this.groupByElementTypeAction.setChecked(currentGrouping == 2);
    }

    /**{@inheritDoc} */
    protected void handleOpen(OpenEvent event) {
        // Only the first selected element is considered.
        Object firstElement = ((IStructuredSelection)event.getSelection()).getFirstElement();

        // If openEditor opened nothing, the inherited open behaviour handles the event.
        if (this.openEditor(firstElement)) {
            return;
        }

        super.handleOpen(event);
    }

    /**
     * Opens the DDL of the search result element in an editor.
     *
     * @param element the element to open
     * @return true if an editor was opened
     */
    private boolean openEditor(Object element) {
        if ((element instanceof IETSearchResultElement)) {
            IETSearchResultElement resultElement = (IETSearchResultElement) element;

            //only leaf nodes that are not datasources can be opened
            if (!resultElement.hasChildren() && !resultElement.getElementType().equals(ETElementTypeEnum.DATASOURCE)) {
                ETGenerateObjectDDLCodeAction extractAction = new ETGenerateObjectDDLCodeAction();
                // The identifier obtained through the adapter is cloned and then wrapped as the
                // single ObjectRoot handed to the DDL action.
                ObjectIdentifier obj = (ObjectIdentifier) resultElement.getAdapter(ObjectIdentifier.class);
                Collection<ObjectRoot> objectRoots = new ArrayList<ObjectRoot>();
                objectRoots.add(FactoryObjectRoot.create((ObjectIdentifier)obj.clone()));

                // The datasource's content provider becomes the current one before the type check,
                // so this happens even when nothing is opened.
                IETContentProvider provider = ETConfigurationManager.getContentProviderforDatasource(resultElement.getDatasourceID());
                //set current content provider;
                ETConfigurationManager.setCurrentContentProvider(provider);
                if (provider instanceof IETDBContentProvider) {
                    IETDBContentProvider dbContentProvider = (IETDBContentProvider)provider;
                    // The element's catalog is set on the provider first; the SEARCH action id
                    // passed in next is the prefix that canSelectMatch later tests an editor's
                    // extract mode against.
                    dbContentProvider.setCurrentCatalog(resultElement.getCatalog());
                    extractAction.initialize(objectRoots, dbContentProvider, ThunderboltActionEnum.SEARCH.getActionID());
                    extractAction.run();
                    return true;
                }

            }
        }
        // False covers non-result elements, grouping or datasource nodes, and providers that are
        // not database providers.
        return false;
    }

    /** {@inheritDoc} */
    public void restoreState(IMemento memento) {
        super.restoreState(memento);

        // The dialog settings are read first; a missing or non-numeric value makes getInt throw
        // NumberFormatException, which selects the default.
        try {
            currentSortOrder = getSettings().getInt(KEY_SORTING);
        } catch (NumberFormatException e) {
            // The default flat order is by datasource name.
            this.currentSortOrder = ETSearchResultTableLabelProvider.SORT_BY_DATASOURCE_NAME;
        }
        try {
            this.currentGrouping = getSettings().getInt(KEY_GROUPING);
        } catch (NumberFormatException ex) {
            // group by datasource
            this.currentGrouping = 1;
        }
        // Any stored value other than FALSE, including no value at all, enables the limit.
        limitElements = ! FALSE.equals(getSettings().get(KEY_LIMIT_ENABLED));
        try {
            elementLimit = getSettings().getInt(KEY_LIMIT);
        } catch (NumberFormatException ex) {
            elementLimit = DEFAULT_ELEMENT_LIMIT;
        }
        // Memento values override the settings when they are present; for the limit flag, a
        // missing memento key still reads as enabled, even if the settings held FALSE.
        if (memento != null) {
            Integer value = memento.getInteger(KEY_GROUPING);
            if (value != null) {
                this.currentGrouping = value.intValue();
            }
            value = memento.getInteger(KEY_SORTING);
            if (value != null) {
                this.currentSortOrder = value.intValue();
            }
            limitElements = ! FALSE.equals(memento.getString(KEY_LIMIT_ENABLED));
            value = memento.getInteger(KEY_LIMIT);
            if (value != null) {
                elementLimit = value.intValue();
            }
        }
    }

    /** {@inheritDoc} */
    public void saveState(IMemento memento) {
        super.saveState(memento);
        // Writes the same keys that restoreState reads, with the limit flag stored as the string
        // TRUE or FALSE.
        memento.putInteger(KEY_GROUPING, this.currentGrouping);
        memento.putInteger(KEY_SORTING, this.currentSortOrder);
       if (this.limitElements) {
           memento.putString(KEY_LIMIT_ENABLED, TRUE);
       } else {
           memento.putString(KEY_LIMIT_ENABLED, FALSE);
       }
       memento.putInteger(KEY_LIMIT, this.getElementLimit());
    }

    protected ImageDescriptor getCachedImageDescriptor(ETSharedImageEnum image) {
        return ETIconManager.getSharedCachedImageDescriptor(image);
    }

    protected int getElementLimit() {
        return elementLimit;
    }

    protected void enableLimit(boolean enable) {
        limitElements = enable;
        // The flag is written to the dialog settings at once, separately from saveState.
        if (limitElements) {
           getSettings().put(KEY_LIMIT_ENABLED, TRUE);
        } else {
           getSettings().put(KEY_LIMIT_ENABLED, FALSE);
        }
    }

    protected void limitChanged() {
        // force all the filtering to redo itself
        contentProvider.filtersChanged(new IETMatchFilter[0]);
        this.getViewer().refresh();
        this.getViewPart().updateLabel();
    }

    protected boolean limitElements() {
        return limitElements;
    }

    void setElementLimit(int elementLimit) {
        this.elementLimit = elementLimit;
        // Written to the dialog settings at once, so restoreState picks it up.
        getSettings().put(KEY_LIMIT, elementLimit);
    }

    public void setLayout(int layout) {
        super.setLayout(layout);
        // Filters are offered only in the flat layout; the tree layout disables them and expands
        // the tree two levels, so the top-level nodes show their children.
        switch (layout) {
            case FLAG_LAYOUT_FLAT:
                this.filterDialogAction.setEnabled(true);
                break;

            case FLAG_LAYOUT_TREE:
                this.filterDialogAction.setEnabled(false);
                if (this.getViewer() instanceof TreeViewer) {
                    ((TreeViewer)this.getViewer()).expandToLevel(2);
                }
                break;
        }
    }

    /**
     *@methodInherit
     *
     * If the active SQL Editor shows DDL extracted by a search for the object containing the match,
     * the match is selected in that editor; otherwise the editor for the match's object is opened.
     */
    protected void showMatch(Match match, int offset, int length, boolean activate) throws PartInitException {
        //attempt to select text match in appropriate IMultiPageSQLEditor if it is the active editor
        IEditorPart activeEditor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        // The match is selected in place only when canSelectMatch accepts the active editor; the
        // result of getSQLEditor is cast to ITextEditor to reach selectAndReveal.
        if (canSelectMatch(activeEditor, offset, match)) {
            ISQLEditor textEditor = ((IMultiPageSQLEditor)activeEditor).getSQLEditor();
            ((ITextEditor)textEditor).selectAndReveal(offset, length);
        } else {
            //if unsuccessful open editor for object that match belongs to and
            //don't attempt to open match
            this.openEditor(match.getElement());
            // After the element's editor is opened instead of the match being selected, the page's
            // match index is reset.
            this.resetMatchIndex();
        }
    }

    /**
     * Determines if the selected match can be selected in the active editor
     * @param activeEditor - active editor
     * @param offset - text match offset
     * @param match - match to be highlighted
     * @return - true if selected search result can be highlighted in the editor
     */
    private boolean canSelectMatch(IEditorPart activeEditor, int offset, Match match) {
        //check if active editor has DDL extracted
        if (activeEditor == null || !(activeEditor instanceof IMultiPageSQLEditor) || offset == 0) {
            // An offset of 0 is refused just like a missing editor, so such matches go through
            // openEditor instead.
            return false;
        }
        IMultiPageSQLEditor editor = (IMultiPageSQLEditor)activeEditor;
        String extractMode = SQLEditorManager.getEditorExtractMode(editor);
        // The editor must have been filled by the search extraction, meaning its extract mode
        // starts with the SEARCH action id, and it must show the object that contains the match; a
        // null mode is refused.
        if (extractMode != null && extractMode.startsWith(ThunderboltActionEnum.SEARCH.getActionID())) {
            //check if editor and match correspond to the same object
            ObjectIdentifier obj = SQLEditorManager.getEditorObjectId(editor);
            if (!MatchSearchUtil.isContainedObject(match.getElement(), obj)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
    
    /**
     * @see org.eclipse.search.ui.ISearchResultPage#setInput(org.eclipse.search.ui.ISearchResult, java.lang.Object)
     */
    public void setInput(ISearchResult newSearch, Object viewState) {
        super.setInput(newSearch, viewState);
        AbstractTextSearchResult input = this.getInput();
        // The page registers itself as the change listener only for ETSearchResult inputs.
        if (input != null && input instanceof ETSearchResult) {
            ((ETSearchResult)input).setChangeListener(this);
        }
    }

	public boolean canNavigateTo(Object element) {
		// The element must be an IETSearchResultElement, because it is cast without a check.
		IETSearchResultElement resultElement = (IETSearchResultElement)element;
		// This is the same rule openEditor applies: grouping nodes and datasources are not
		// navigation targets.
		if (resultElement.hasChildren() || resultElement.getElementType().equals(ETElementTypeEnum.DATASOURCE)) {
			return false;
		}
		
		return super.canNavigateTo(element);
	}
 

    /**
     * Resets the current match index.
     */
    @Override
	public void resetCurrentMatchIndex() {
    	// Delegates to the inherited resetMatchIndex, which showMatch also calls.
    	this.resetMatchIndex();
    }
    
}
