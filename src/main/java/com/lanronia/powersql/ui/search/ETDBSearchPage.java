/*
 * Builds an Eclipse search dialog page that gathers a pattern, a limit option, case, cache and
 * SQL-filter flags, the checked datasources and the checked object types, then runs a background
 * search query. createControl lays out the widgets. Each setVisible reloads stored settings and
 * history, fills the pattern combo and checks datasources in the scope tree, and widget changes
 * call updateOKStatus to gate the Search button. The scope tree reports platform changes through
 * onPlatformListChange, which rebuilds the object type list while keeping earlier checks.
 * performAction turns the widgets into a specification, starts a cache or DBMS query, then stores
 * the settings and up to twelve history entries.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.powersql.ui.ETActivator;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.core.support.IETDatasourceScope;
import com.lanronia.talon.epl.ui.dialogs.MessageRegion;
import com.lanronia.talon.ui.common.ETObjectTypeContentProvider;
import com.lanronia.talon.ui.common.ETObjectTypeControl;
import com.lanronia.talon.ui.common.ETObjectTypeLabelProvider;
import com.lanronia.talon.ui.common.ETPlatformScopeContentProvider;
import com.lanronia.talon.ui.common.ETPlatformScopeControl;
import com.lanronia.talon.ui.common.ETPlatformScopeLabelProvider;
import com.lanronia.talon.ui.common.IETPlatformListChangeListener;
import com.lanronia.talon.ui.layout.BorderLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * Search page for database objects.
 *
 */
public class ETDBSearchPage extends DialogPage
		implements ISearchPage, IETPlatformListChangeListener
{
	/**
	 * Object types checked by applyDialogSettings when the restored settings leave no object type
	 * checked, as on first use.
	 */
	private static final ETElementTypeEnum[] DEFAULT_CACHED_OBJECTS = {
		ETElementTypeEnum.TABLE, ETElementTypeEnum.VIEW, ETElementTypeEnum.PROCEDURE, ETElementTypeEnum.FUNCTION };

	public static final String EXTENSION_POINT_ID = "com.lanronia.powersql.ui.search.ETDBSearchPage";

	/**
	 * Created in createControl only when no usable datasource is found; setMessage and
	 * setErrorMessage both write to it.
	 */
	private MessageRegion messageRegion;
	private org.eclipse.swt.widgets.Combo pattern;
	private ISearchPageContainer container;
	/**
	 * The index of each radio button is the limit value, so
	 * IETSearchSpecification.ALL_OCCURRENCES, REFERENCES and DECLARATIONS are used directly as
	 * indices into this array.
	 */
	private Button[] limitTo;
	/**
	 * Each label is also the dialog-settings key under which that radio button's selected state is
	 * saved and restored.
	 */
	private String[] limitToText = new String[]{
		ETMessages.ETDBSearchPage_0, ETMessages.ETDBSearchPage_1, ETMessages.ETDBSearchPage_2 };
	private Button btnCaseSensitive;
	private Button btnUseCachedData;
	private Button btnApplySQLFilters;

	private Button selectAllButton;
	private Button deselectAllButton;
	private ETPlatformScopeControl platformScopeCheckBoxList;
	private ETObjectTypeControl objectTypeCheckBoxList;

	/**
	 * Caps only the number of history entries written by saveDialogSettings; the in-memory list
	 * can grow past it within one session.
	 */
	private static final int HISTORY_SIZE = 12;
	private static final String PAGE_NAME = "ETDBSearchPage"; 
	private static final String STORE_CASE_SENSITIVE= "CASE_SENSITIVE"; 
	private static final String STORE_APPLY_SQLFILTERS = "APPLY_SQLFILTERS"; 
	private static final String STORE_USE_CACHE = "STORE_USE_CACHE";
	/**
	 * Prefix for history sections; the entry index is appended, so the third entry is stored in
	 * section "HISTORY2".
	 */
	private static final String STORE_HISTORY= "HISTORY"; 
	private static final String STORE_HISTORY_SIZE= "HISTORY_SIZE"; 

	/**
	 * Reassigned by every getDialogSettings call, which either finds or creates the page's
	 * section.
	 */
	private IDialogSettings dialogSettings;
	
	/**
	 * Search history, most recent first. setVisible fills the pattern combo from it in the same
	 * order, and handlePatternSelected relies on a combo index matching a list index.
	 */
	private List<IETSearchSpecification> previousSearchPatterns = new ArrayList<IETSearchSpecification>();
	private ETPlatformScopeContentProvider platformScopeContentProvider;

	public ETDBSearchPage()
	{
		// Created here rather than in createControl because createControl queries its elements to
		// decide on the error message before the scope tree exists.
		platformScopeContentProvider = new ETPlatformScopeContentProvider(false, false);
		}

	/**
	 * Runs the search first so that getSearchParameters has already put the new specification at
	 * the front of the history before saveDialogSettings persists it; always returns true because
	 * the query runs asynchronously.
	 */
	public boolean performAction()
	{
		boolean result = performNewSearch();
		saveDialogSettings();
		return result;
	}

	private boolean performNewSearch()
	{
		// Building the specification also reorders previousSearchPatterns as a side effect.
		IETSearchSpecification searchSpecification = getSearchParameters();

		IETSearchQuery dbSearchJob = null;
		// The cache flag alone picks the query type: ETSearchCacheQuery when the cached-data box
		// is checked, ETSearchDBMSQuery otherwise.
		if (searchSpecification.getIsCacheUsed())
		{
			dbSearchJob = new ETSearchCacheQuery(searchSpecification);
		}
		else
		{
			dbSearchJob = new ETSearchDBMSQuery(searchSpecification);
		}

		// The result view is activated before the query job is scheduled; runQueryInBackground
		// returns without waiting for results.
		NewSearchUI.activateSearchResultView();
		NewSearchUI.runQueryInBackground(dbSearchJob);

		return true;
	}

	public void setContainer(
			ISearchPageContainer container)
	{
		this.container = container;
	}

	public void createControl(
			Composite parent)
	{
		// The BorderLayout on the parent receives the string "Center" as layout data for the main
		// composite below.
		parent.setLayout(new BorderLayout(0, 0));

		Composite composite = new Composite(parent, SWT.NONE);
		// Four-column grid: the scope tree takes column one across five rows, and the expression,
		// spacer, checkbox row, limit group and object type list each fill the other three
		// columns.
		GridLayout layout = new GridLayout(4, false);
		layout.horizontalSpacing = 10;
		composite.setLayout(layout);
		composite.setLayoutData("Center");

		Control scope;
		Control expressionComposite;

		// The page is in error when the provider has no top-level elements, or when the tree under
		// the first element's parent holds only JDBC datasources.
		IETPresentationElement[] children = platformScopeContentProvider.getElements(null);
		boolean isError = children.length == 0;
		if (children.length > 0)
			isError = onlyContainsJDBC(children[0].getParent());

		// The message row spans all four columns above everything else, and messageRegion must
		// exist before setErrorMessage is called because the override writes to it.
		if (isError)
		{
			Composite compositeMessage = new Composite(composite, SWT.NONE);
			GridLayout layoutMessage = new GridLayout(1, false);
			layoutMessage.marginWidth = 0;
			layoutMessage.marginHeight = 0;
			compositeMessage.setLayout(layoutMessage);
			compositeMessage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 4, 1));

			// Add the message area
			messageRegion = new MessageRegion();
			messageRegion.createContents(compositeMessage);
			GridData messageData = new GridData(GridData.FILL_HORIZONTAL);
			messageRegion.setMessageLayoutData(messageData);
			setErrorMessage(ETMessages.ETDBSearchPage_12);
		}

		scope = createScope(composite);
		scope.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 5));

		expressionComposite = createExpression(composite);
		expressionComposite.setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

		// vertical spacer
		Label separator = new Label(composite, SWT.NONE);
		separator.setVisible(false);
		GridData separatorGD = new GridData(SWT.FILL, SWT.FILL, false, false, 3, 1);
		// The spacer is one third of a character line high.
		separatorGD.heightHint = convertHeightInCharsToPixels(1) / 3;
		separator.setLayoutData(separatorGD);

		// The three checkboxes occupy one column each, filling the three columns beside the scope
		// tree on a single row.
		btnCaseSensitive = new Button(composite, SWT.CHECK);
		btnCaseSensitive.setText(ETMessages.ETDBSearchPage_11);
		btnCaseSensitive.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));

		btnUseCachedData = new Button(composite, SWT.CHECK);
		btnUseCachedData.setText(ETMessages.ETDBSearchPage_5);
		// Toggling the cache box immediately forces or releases the SQL-filter and limit options.
		btnUseCachedData.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(
					SelectionEvent e)
			{
				handleUseCachedDataSelection();
			}
		});
		btnUseCachedData.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));

		btnApplySQLFilters = new Button(composite, SWT.CHECK);
		btnApplySQLFilters.setText(ETMessages.ETDBSearchPage_15);
		btnApplySQLFilters.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));

		Control limitToGroup = createLimitTo(composite);
		limitToGroup.setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

		Control objectType = createObjectType(composite);
		objectType.setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));

		setControl(composite);
		Dialog.applyDialogFont(composite);
		// The help context is attached to the parent composite, not to the page's own control.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, IHelpContextIds.DB_SEARCH_PAGE);
	}

	/**
	 * Recurses through the presentation tree: a node with children is JDBC-only when every child
	 * is, and a leaf fails only when it holds an IETDatasource whose server type is not JDBC, so
	 * leaves with other data count as JDBC-only. For example, a group holding one JDBC datasource
	 * and one datasource of another server type returns false, while an empty group returns true.
	 */
	private boolean onlyContainsJDBC(IETPresentationElement element)
	{
		if (element.getChildren() != null && element.getChildren().length > 0)
		{
			for (IETPresentationElement child : element.getChildren())
			{
				if (!onlyContainsJDBC(child))
					return false;
			}
			return true;
		}

		if (element.getModelElement().getData() instanceof IETDatasource)
			if (!((IETDatasource)element.getModelElement().getData()).getServerType().equals(EnumServerType.JDBC))
				return false;
		
		return true;
	}

	private Control createLimitTo(
			Composite parent)
	{
		Group result = new Group(parent, SWT.NONE);
		result.setText(ETMessages.ETDBSearchPage_6);
		// Three columns so that all three radio buttons sit on one row.
		result.setLayout(new GridLayout(3, false));

		limitTo = new Button[limitToText.length];
		for (int i = 0; i < limitToText.length; ++i)
		{
			Button button = new Button(result, SWT.RADIO);
			button.setText(limitToText[i]);
			limitTo[i] = button;
			// All occurrences is selected by default. Button indices are the limit values stored
			// in search specifications, so the order of limitToText must stay fixed.
			// handleUseCachedDataSelection depends on all occurrences being the option allowed
			// with cached data.
			button.setSelection(i == IETSearchSpecification.ALL_OCCURRENCES);
			button.setLayoutData(new GridData());
		}

		return result;
	}

	/**
	 * Lays out a label row, then the object type table over two of three columns with a select and
	 * deselect button column beside it.
	 */
	private Control createObjectType(
			Composite parent)
	{
		Composite result = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		result.setLayout(layout);

		Label label = new Label(result, SWT.LEFT);
		label.setText(ETMessages.ETDBSearchPage_7);
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 3, 1));

		objectTypeCheckBoxList = ETObjectTypeControl.newObjectTypeList(result, SWT.BORDER);
		objectTypeCheckBoxList.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		((GridData)objectTypeCheckBoxList.getTable().getLayoutData()).heightHint = convertHeightInCharsToPixels(10);
		objectTypeCheckBoxList.setContentProvider(new ETObjectTypeContentProvider("_search_filter"));
		objectTypeCheckBoxList.setLabelProvider(new ETObjectTypeLabelProvider());
		objectTypeCheckBoxList.setSorter(new ViewerSorter());

		try
		{
			// Redraw is suspended while the table is set up; the finally block turns it back on
			// even if setup throws.
			objectTypeCheckBoxList.getControl().setRedraw(false);
			// The table starts with a null input; onPlatformListChange later supplies a map of
			// server types that fills it.
			objectTypeCheckBoxList.setInput(null);
			objectTypeCheckBoxList.addCheckStateListener(new ICheckStateListener()
			{

				public void checkStateChanged(
						CheckStateChangedEvent event)
				{
					handleObjectTypeChanges();
				}
			});
			// The table stays disabled until onPlatformListChange receives at least one platform.
			objectTypeCheckBoxList.getTable().setEnabled(false);
		}
		finally
		{
			objectTypeCheckBoxList.getControl().setRedraw(true);
		}

		Composite buttonsComp = new Composite(result, SWT.NONE);
		GridLayout buttonsGL = new GridLayout();
		buttonsGL.marginWidth = 0;
		buttonsGL.marginHeight = 0;
		buttonsGL.verticalSpacing = 0;
		buttonsComp.setLayout(buttonsGL);
		buttonsComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));

		selectAllButton = new Button(buttonsComp, SWT.PUSH);
		selectAllButton.setText(ETMessages.ETDBSearchPage_16);
		setButtonLayoutData(selectAllButton);
		selectAllButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(
					SelectionEvent e)
			{
				// Checking programmatically does not notify the check-state listener, so the
				// button refreshes the OK status itself.
				objectTypeCheckBoxList.setAllChecked(true);
				handleObjectTypeChanges();
			}
		});

		deselectAllButton = new Button(buttonsComp, SWT.PUSH);
		deselectAllButton.setText(ETMessages.ETDBSearchPage_17);
		setButtonLayoutData(deselectAllButton);
		deselectAllButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(
					SelectionEvent e)
			{
				objectTypeCheckBoxList.setAllChecked(false);
				handleObjectTypeChanges();
			}
		});

		// The buttons start disabled only when the table has already been disposed; otherwise
		// onPlatformListChange enables or disables them.
		if(objectTypeCheckBoxList.getTable().isDisposed())
		{
			selectAllButton.setEnabled(false);
			deselectAllButton.setEnabled(false);
		}
		return result;
	}

	private void handleObjectTypeChanges()
	{
		// Update the OK button enablement
		updateOKStatus();
	}

	private Control createScope(
			Composite parent)
	{
		Composite result = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		result.setLayout(layout);

		Label label = new Label(result, SWT.LEFT);
		label.setText(ETMessages.ETDBSearchPage_9);
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));

		platformScopeCheckBoxList = new ETPlatformScopeControl(result, SWT.BORDER);
		platformScopeCheckBoxList.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		((GridData)platformScopeCheckBoxList.getTree().getLayoutData()).heightHint = convertHeightInCharsToPixels(10);
		platformScopeCheckBoxList.setContentProvider(platformScopeContentProvider);
		platformScopeCheckBoxList.setLabelProvider(new ETPlatformScopeLabelProvider());
		platformScopeCheckBoxList.setSorter(new ViewerSorter());
		// The page listens to platform changes from the scope tree; dispose removes this listener.
		platformScopeCheckBoxList.addPlatformListChangeListener(this);

		try
		{
			platformScopeCheckBoxList.getControl().setRedraw(false);
			// The page itself is the tree input. The tree is enabled only when the control reports
			// itself valid and the first top-level element is not JDBC-only.
			platformScopeCheckBoxList.setInput(this);
			platformScopeCheckBoxList.getTree().setEnabled(platformScopeCheckBoxList.isValid()
					&& !onlyContainsJDBC(platformScopeContentProvider.getElements(null)[0]));
		}
		finally
		{
			platformScopeCheckBoxList.getControl().setRedraw(true);
		}

		return result;
	}

	private Control createExpression(
			Composite parent)
	{
		Composite result = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		result.setLayout(layout);

		Label label = new Label(result, SWT.LEFT);
		label.setText(ETMessages.ETDBSearchPage_10);
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));

		pattern = new org.eclipse.swt.widgets.Combo(result, SWT.SINGLE | SWT.BORDER);
		// Choosing a history entry first restores all options from that specification and then
		// recomputes the OK status.
		pattern.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(
					SelectionEvent e)
			{
				handlePatternSelected();
				updateOKStatus();
			}
		});
		pattern.addModifyListener(new ModifyListener()
		{
			public void modifyText(
					ModifyEvent e)
			{
				updateOKStatus();
			}
		});

		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		// The pattern box asks for a width of about 50 average characters.
		data.widthHint = convertWidthInCharsToPixels(50);
		pattern.setLayoutData(data);
		return result;
	}

	/**
	 * Search is enabled only when at least one datasource, at least one object type and a
	 * non-empty pattern are present. StringUtils.isEmpty treats null and "" as empty, so a pattern
	 * of a single space still enables the button.
	 */
	private void updateOKStatus()
	{
		if (platformScopeCheckBoxList.getCheckedElements().length <= 0)
		{
			getContainer().setPerformActionEnabled(false);
		}
		else if (objectTypeCheckBoxList.getCheckedElements().length <= 0)
		{
			getContainer().setPerformActionEnabled(false);
		}
		else if (StringUtils.isEmpty(pattern.getText()))
		{
			getContainer().setPerformActionEnabled(false);
		}
		else
		{
			getContainer().setPerformActionEnabled(true);
		}
	}

	private ISearchPageContainer getContainer()
	{
		return container;
	}

	// IETPlatformListChangeListener methods

	public void onPlatformListChange(
			EnumServerType[] platforms)
	{
		// Called with the platforms now in scope. A null array leaves the list untouched apart
		// from the redraw reset and OK update in finally. Otherwise the list is rebuilt for the
		// new platforms while check states carry over by element type: if TABLE was checked and
		// VIEW unchecked, and a new platform adds PROCEDURE, the result is TABLE checked, VIEW
		// unchecked and PROCEDURE unchecked.
		try
		{
			if (platforms != null)
			{
				objectTypeCheckBoxList.getControl().setRedraw(false);

				if (platforms.length > 0)
				{
					objectTypeCheckBoxList.getTable().setEnabled(true);
					selectAllButton.setEnabled(true);
					deselectAllButton.setEnabled(true);
				}
				else
				{
					objectTypeCheckBoxList.getTable().setEnabled(false);
					selectAllButton.setEnabled(false);
					deselectAllButton.setEnabled(false);
				}

				// Build mapping of current types and checked statuses.
				Map<ETElementTypeEnum, Boolean> oldElementState = new Hashtable<ETElementTypeEnum, Boolean>();
				// Snapshot the checks before setInput replaces the table items; items whose data
				// is not an IETPresentationElement are left out of the map.
				TableItem[] oldItems = objectTypeCheckBoxList.getTable().getItems();
				for (int i = 0; i < oldItems.length; i++)
				{
					if (((oldItems[i].getData()) instanceof IETPresentationElement))
					{
						oldElementState.put(((IETPresentationElement) (oldItems[i].getData())).getElementType(),
								oldItems[i].getChecked());
					}
				}

				// Set the new types.
				Map<EnumServerType, String> map = new HashMap<EnumServerType, String>();
				for (EnumServerType serverType: platforms)
				{
					// Each selected server type becomes a key of the new input map, all with the
					// same value.
					map.put(serverType, "default");
				}
				objectTypeCheckBoxList.setInput(map);

				// Re-check those items that have a mapping in the old checked statuses map.
				TableItem[] newItems = objectTypeCheckBoxList.getTable().getItems();
				if (newItems.length > 0)
				{
					// An empty snapshot means the table had no element items before, which is
					// treated as the first fill, and every item is checked.
					if (oldElementState.size() > 0)
					{
						for (int i = 0; i < newItems.length; i++)
						{
							TableItem item = newItems[i];
							ETElementTypeEnum itemType = ((IETPresentationElement) item.getData()).getElementType();
							if (oldElementState.get(itemType) != null)
							{
								item.setChecked(oldElementState.get(itemType).booleanValue());
							}
							else
							{
								item.setChecked(false);
							}
						}
					}
					// First time, check all items
					else
					{
						objectTypeCheckBoxList.setAllChecked(true);
					}
				}
			}
		}
		finally
		{
			// Redraw and the OK status are restored even when the rebuild throws, so the page
			// never stays frozen.
			objectTypeCheckBoxList.getControl().setRedraw(true);
			updateOKStatus();
		}
	}

	@Override
	public void dispose()
	{
		// Unregisters from the scope tree before the page's widgets are disposed.
		platformScopeCheckBoxList.removePlatformListChangeListener(this);
		super.dispose();
	}

	private String getPattern()
	{
		return pattern.getText();
	}

	/**
	 * Returns the index of the first selected radio button, or -1 when none is selected;
	 * applyDialogSettings uses -1 to fall back to all occurrences.
	 */
	private int getLimitTo()
	{
		for (int i = 0; i < limitTo.length; ++i)
		{
			if (limitTo[i].getSelection())
				return i;
		}
		return -1;
	}

	/**
	 * For each checked datasource scope, sets the object types checked for that scope's server
	 * type, changing the returned scope objects in place; a null or empty array is returned
	 * unchanged.
	 */
	private IETDatasourceScope[] getDatasources()
	{
		IETDatasourceScope[] datasources = platformScopeCheckBoxList.getCheckedDatasources();
		if (datasources != null && datasources.length > 0)
		{
			for (int i = 0; i < datasources.length; i++)
			{
				IETDatasourceScope datasourceScope = datasources[i];
				ETElementTypeEnum[] checkedTypes = objectTypeCheckBoxList
						.getCheckedObjectTypes(datasourceScope.getServerType());
				datasourceScope.setObjectTypes(checkedTypes);
			}
		}
		return datasources;
	}

	/**
	 * Returns every checked object type regardless of platform, unlike the per-server-type lists
	 * set in getDatasources.
	 */
	private ETElementTypeEnum[] getObjectTypes()
	{
		return objectTypeCheckBoxList.getCheckedObjectTypes();

	}

	// Initialization Stuff
	public void setVisible(
			boolean visible)
	{
		// Settings and history are reloaded on every call, including when hiding. When showing,
		// the combo is refilled from the history, and initSelections then runs after the stored
		// datasource states are applied, so its checks override them.
		applyDialogSettings();
		if (visible && pattern != null)
		{
			pattern.setItems(getPreviousSearchPatterns());
			initSelections();
			pattern.setFocus();
		}
		updateOKStatus();
		super.setVisible(visible);
	}

	/**
	 * Copies the patterns in history order, so combo index i is history entry i.
	 */
	private String[] getPreviousSearchPatterns()
	{
		int patternCount = previousSearchPatterns.size();
		String[] patterns = new String[patternCount];
		for (int i = 0; i < patternCount; i++)
			patterns[i] = (previousSearchPatterns.get(i)).getSearchPattern();
		return patterns;
	}

	/**
	 * Returns the first entry whose pattern equals the given text exactly, case included, or null
	 * when there is none.
	 */
	private IETSearchSpecification findInPrevious(
			String pattern)
	{
		for (Iterator<IETSearchSpecification> iter = previousSearchPatterns.iterator(); iter.hasNext();)
		{
			IETSearchSpecification spec = iter.next();
			if (pattern.equals(spec.getSearchPattern()))
				return spec;
		}
		return null;
	}

	/**
	 * Removes any entry with the same text and puts a fresh specification at the front. For
	 * example, history [a, b, c] and a new search for b gives [b', a, c], where b' carries the
	 * current options.
	 */
	private IETSearchSpecification getSearchParameters()
	{
		String pattern = getPattern();
		IETSearchSpecification match = findInPrevious(pattern);
		if (match != null)
			previousSearchPatterns.remove(match);

		match = new ETSearchSpecification(getPattern(), getLimitTo(), btnCaseSensitive.getSelection(),
				btnUseCachedData.getSelection(), btnApplySQLFilters.getSelection(), getDatasources(), getObjectTypes());
		previousSearchPatterns.add(0, match);
		return match;
	}

	private void handlePatternSelected()
	{
		// Indices outside the history, such as -1 when no item is selected, leave the page
		// unchanged.
		int selectionIndex = pattern.getSelectionIndex();
		if (selectionIndex < 0 || selectionIndex >= previousSearchPatterns.size())
			return;
		IETSearchSpecification initialData = previousSearchPatterns.get(selectionIndex);

		pattern.setText(initialData.getSearchPattern());
		btnCaseSensitive.setSelection(initialData.isCaseSensitive());

		for (int i = 0; i < limitTo.length; ++i)
			limitTo[i].setSelection(false);
		// The stored limit value is used directly as the radio button index.
		limitTo[initialData.getLimitTo()].setSelection(true);

		btnUseCachedData.setSelection(initialData.getIsCacheUsed());

		btnApplySQLFilters.setSelection(initialData.getApplySQLFilters());

		// This runs after the stored values are applied, so a cached specification still ends with
		// SQL filters checked and only all occurrences selected.
		handleUseCachedDataSelection();

		// Clear out all object types.
		objectTypeCheckBoxList.setAllChecked(false);

		// Now check the ones that should be checked.
		IETPresentationElement[] allElements = objectTypeCheckBoxList.getAllElements();
		// Only elements whose type appears in the specification's types are checked; stored types
		// with no element in the current table are ignored.
		for (IETPresentationElement objectType : allElements)
		{
			ETElementTypeEnum[] objectTypes = initialData.getObjectTypes();
			for (int i = 0; i < objectTypes.length; i++)
			{
				if (objectType.getElementType().equals(objectTypes[i]))
				{
					objectTypeCheckBoxList.setChecked(objectType, true);
					break;
				}
			}
		}
	}

	// Checks all non-JDBC datasources and removes JDBC ones from the scope tree
	private void initSelections()
	{
		pattern.setFocus();
		try
		{
			platformScopeCheckBoxList.getControl().setRedraw(false);
			// Collects the datasource nodes of the scope tree; null entries and nodes without a
			// model element are skipped below.
			IETPresentationElement[] datasourceElements = platformScopeCheckBoxList.getElementsbyType(null,
					new ETElementTypeEnum[] { ETElementTypeEnum.DATASOURCE });

			// Leaf nodes must be managed
			for (int i = 0; i < datasourceElements.length; i++)
			{
				if (datasourceElements[i] != null)
				{
					IETPresentationElement element = datasourceElements[i];
					if (element.getModelElement() == null)
						continue;
					
					if (element.getModelElement().getData() instanceof IETDatasource)
					{
						if (((IETDatasource)element.getModelElement().getData()).getServerType().equals(EnumServerType.JDBC))
						{
							// JDBC datasources are removed from both the model parent and the
							// viewer, so they are never offered as search scope.
							element.getParent().removeChild(element);
							platformScopeCheckBoxList.remove(element);
					}
					else
					{
						// Each non-JDBC datasource found here is checked.
						platformScopeCheckBoxList.setChecked(datasourceElements[i], true);
					}
					}
				}
			}
		}
		finally
		{
			// Group check states are reconciled before redraw resumes, after the datasource checks
			// above have been set.
			reconcileGroupNodes();
			platformScopeCheckBoxList.getPlatforms(true);
			platformScopeCheckBoxList.getControl().setRedraw(true);
		}
	}

	private void reconcileGroupNodes()
	{
		// Lastly, if the parent nodes are checked, grey them out.
		IETPresentationElement[] groupElements = platformScopeCheckBoxList.getElementsbyType(null,
				new ETElementTypeEnum[] { ETElementTypeEnum.DATASOURCEGROUP });

		if (groupElements == null || groupElements.length == 0)
			return;

		// Groups are processed from last to first of the order getElementsbyType returns, so a
		// group updated here is read through getChecked by any later-processed group that contains
		// it.
		ArrayUtils.reverse(groupElements);

		for (int i = 0; i < groupElements.length; i++)
		{
			IETPresentationElement groupNode = groupElements[i];

			// A child counts as checked when it is checked or is a JDBC datasource; any other
			// child grays the group. All counted gives checked, a mix gives checked and grayed,
			// and none gives unchecked. A group with no children ends unchecked and not grayed.
			boolean isGrayed = false;
			boolean isChecked = false;
			IETPresentationElement[] children = groupNode.getChildren();
			for (int j = 0; j < children.length; j++)
			{
				// Ignore child jdbc nodes while checking for gray status
				if (platformScopeCheckBoxList.getChecked(children[j]) || 
						(children[j].getModelElement().getData() instanceof IETDatasource && 
								((IETDatasource)children[j].getModelElement().getData()).getServerType().equals(EnumServerType.JDBC)))
				{
					isChecked = true;
				}
				else
				{
					isGrayed = true;
				}
			}

			platformScopeCheckBoxList.setGrayChecked(groupNode, isChecked && isGrayed);
			platformScopeCheckBoxList.setChecked(groupNode, isChecked);
		}
	}

	
	private IDialogSettings getDialogSettings()
	{
		// Uses the plug-in's dialog settings and creates the page section on first use.
		IDialogSettings settings = ETActivator.getDefault().getDialogSettings();
		dialogSettings = settings.getSection(PAGE_NAME);
		if (dialogSettings == null)
			dialogSettings = settings.addNewSection(PAGE_NAME);
		return dialogSettings;
	}

	/**
	 * Restores the flags, the cache-driven option state, the limit, the object type checks, the
	 * datasource checks and finally the history, in that order.
	 */
	private void applyDialogSettings()
	{
		IDialogSettings dialogSettings = getDialogSettings();
		btnCaseSensitive.setSelection(dialogSettings.getBoolean(STORE_CASE_SENSITIVE));

		// The cache box defaults to checked when the key was never written; getBoolean would yield
		// false for a missing key, hence the explicit null check.
		boolean useCache = true;
		String useCacheValue = dialogSettings.get(STORE_USE_CACHE);
		if (useCacheValue != null)
			useCache = Boolean.valueOf(useCacheValue).booleanValue();
		btnUseCachedData.setSelection(useCache);

		btnApplySQLFilters.setSelection(dialogSettings.getBoolean(STORE_APPLY_SQLFILTERS));

		// Applied right after the three flags so a stored cache setting forces the SQL-filter box
		// before the limit options are restored.
		handleUseCachedDataSelection();

		// Limit options are keyed by their visible label text, so changing a label in ETMessages
		// drops its stored state. With nothing stored, no button is selected and all occurrences is
		// used.
		for (Button button : limitTo)
			button.setSelection(dialogSettings.getBoolean(button.getText()));
		if (getLimitTo() == -1)
			this.limitTo[IETSearchSpecification.ALL_OCCURRENCES].setSelection(true);

		// Object type checks are keyed by the element label, so a renamed label loses its stored
		// state.
		IETPresentationElement[] allElements = objectTypeCheckBoxList.getAllElements();
		for (IETPresentationElement objectType : allElements)
		{
			objectTypeCheckBoxList.setChecked(objectType, dialogSettings.getBoolean(objectType.getLabel()));
		}

		// When no type ends up checked, for example on first use or after saving with all types
		// cleared, TABLE, VIEW, PROCEDURE and FUNCTION are checked instead.
		if (objectTypeCheckBoxList.getCheckedElements().length == 0)
		{
			allElements = objectTypeCheckBoxList.getAllElements();
			for (IETPresentationElement objectType : allElements)
			{
				boolean checked = false;
				ETElementTypeEnum elementType = objectType.getElementType();
				for (int i = 0; i < DEFAULT_CACHED_OBJECTS.length; i++)
					if (DEFAULT_CACHED_OBJECTS[i].equals(elementType))
					{
						checked = true;
						break;
					}
				objectTypeCheckBoxList.setChecked(objectType, checked);
			}
		}

		// Restore the stored check state of each datasource in the groups.
		IETPresentationElement[] groupElements = platformScopeCheckBoxList.getElementsbyType(null,
				new ETElementTypeEnum[] { ETElementTypeEnum.DATASOURCEGROUP });

		// Only datasources that are direct children of group nodes are restored, keyed by their
		// unique identifier; a missing key leaves the current check state as is.
		for (int i = 0; i < groupElements.length; i++)
		{
			IETPresentationElement groupNode = groupElements[i];

			IETPresentationElement[] children = groupNode.getChildren();
			for (int j = 0; j < children.length; j++)
			{
				Object data = children[j].getModelElement().getData();
				if (data instanceof IETDatasource)
				{
					String elementID = ((IETDatasource) data).getUniqueIdentifier();
					String value = dialogSettings.get(elementID);
					if (value != null)
					{
						platformScopeCheckBoxList.setChecked(children[j], Boolean.valueOf(value));
					}
				}
			}
		}

		// getInt throws NumberFormatException when the size key was never written, as on first
		// use, and the history then stays empty. Sections that are missing, or that create()
		// returns null for, are skipped, so fewer than historySize entries may load. The stored
		// history replaces the one in memory, so showing the page again adds no duplicates.
		previousSearchPatterns.clear();
		try
		{
			int historySize = dialogSettings.getInt(STORE_HISTORY_SIZE);
			for (int i = 0; i < historySize; i++)
			{
				IDialogSettings histSettings = dialogSettings.getSection(STORE_HISTORY + i);
				if (histSettings != null)
				{
					IETSearchSpecification data = ETSearchSpecification.create(histSettings);
					if (data != null)
					{
						previousSearchPatterns.add(data);
					}
				}
			}
		}
		catch (NumberFormatException e)
		{
		}
	}
	
	/**
	 * Mirrors applyDialogSettings, and every key written here must match the key read there.
	 */
	private void saveDialogSettings()
	{
		IDialogSettings dialogSettings = getDialogSettings();
		dialogSettings.put(STORE_CASE_SENSITIVE, btnCaseSensitive.getSelection());
		dialogSettings.put(STORE_APPLY_SQLFILTERS, btnApplySQLFilters.getSelection());
		dialogSettings.put(STORE_USE_CACHE, btnUseCachedData.getSelection());

		for (Button button : limitTo)
			dialogSettings.put(button.getText(), button.getSelection());

		IETPresentationElement[] allElements = objectTypeCheckBoxList.getAllElements();
		for (IETPresentationElement objectType : allElements)
			dialogSettings.put(objectType.getLabel(), objectTypeCheckBoxList.getChecked(objectType));
		
		// Store the check state of each datasource in the groups.
		IETPresentationElement[] groupElements = platformScopeCheckBoxList.getElementsbyType(null,
				new ETElementTypeEnum[] { ETElementTypeEnum.DATASOURCEGROUP });

		for (int i = 0; i < groupElements.length; i++)
		{
			IETPresentationElement groupNode = groupElements[i];

			IETPresentationElement[] children = groupNode.getChildren();
			for (int j = 0; j < children.length; j++)
			{
				Object data = children[j].getModelElement().getData();
				if (data instanceof IETDatasource)
				{
					String elementID = ((IETDatasource) data).getUniqueIdentifier();
					dialogSettings.put(elementID, platformScopeCheckBoxList.getChecked(children[j]));
				}
			}
		}

		// Only the most recent twelve entries are written. With 15 in memory, the size is stored
		// as 12 and sections HISTORY0 to HISTORY11 are written, and applyDialogSettings reads no
		// sections past the stored size.
		int historySize = Math.min(previousSearchPatterns.size(), HISTORY_SIZE);
		dialogSettings.put(STORE_HISTORY_SIZE, historySize);
		for (int i = 0; i < historySize; i++)
		{
			IDialogSettings histSettings = dialogSettings.addNewSection(STORE_HISTORY + i);
			IETSearchSpecification data = previousSearchPatterns.get(i);
			data.store(histSettings);
		}
	}

	@Override
	public void setMessage(
			String newMessage, int newType)
	{
		super.setMessage(newMessage, newType);	
		// The message is also shown in messageRegion, which createControl creates only on its
		// error path.
		messageRegion.updateText(newMessage, newType);
	}
	
	@Override
	public void setErrorMessage(
			String newMessage)
	{
		super.setErrorMessage(newMessage);	
		messageRegion.updateText(newMessage,  IMessageProvider.ERROR);
	}

	/* whenever the search is in cache only, a couple of options do not make sense, and can be disabled/set to defaults */
	private void handleUseCachedDataSelection()
	{

		// With cached data, SQL filters are forced on and locked, and all occurrences becomes the
		// only selectable limit.
		if (btnUseCachedData.getSelection())
		{
			// Cached searches always apply the SQL filters
			btnApplySQLFilters.setSelection(true);
			btnApplySQLFilters.setEnabled(false);
			// disable the other limit options
			limitTo[IETSearchSpecification.REFERENCES].setEnabled(false);
			limitTo[IETSearchSpecification.REFERENCES].setSelection(false);
			limitTo[IETSearchSpecification.DECLARATIONS].setEnabled(false);
			limitTo[IETSearchSpecification.DECLARATIONS].setSelection(false);
			// select the default limit option
			limitTo[IETSearchSpecification.ALL_OCCURRENCES].setSelection(true);
		}
		else
		{
			// Unchecking the cache only re-enables the options; the forced selections remain until
			// the user changes them.
			btnApplySQLFilters.setEnabled(true);
			// re-enable the other limit options
			limitTo[IETSearchSpecification.REFERENCES].setEnabled(true);
			limitTo[IETSearchSpecification.DECLARATIONS].setEnabled(true);
		}
	}
}
