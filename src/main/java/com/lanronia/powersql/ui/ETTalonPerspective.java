/*
 * Builds the first-time layout of a workbench perspective: a left folder showing the datasource
 * explorer beside the editor area, a bottom folder stacking the problems, tasks, bookmarks and
 * outline views, then show-view shortcuts, a shortcut back to this perspective and a fixed list of
 * action sets. The explorer's view id is not a constant here; it is looked up through
 * ETTalonContributorsProvider each time the layout is created.
 */
package com.lanronia.powersql.ui;

import com.lanronia.talon.core.ETTalonContributorsProvider;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class ETTalonPerspective implements IPerspectiveFactory
{
	/*
	 * Action sets added to this perspective
	 */
	private static final String ACTION_SET_SEARCH = "com.lanronia.powersql.ui.search.SearchActionSet";
	private static final String ACTION_SET_OBJ_LOOKUP = "com.lanronia.talon.ui.objectlookup.DatasourceNavigationSet";
  private static final String ACTION_SET_SQL_FILE = "com.lanronia.ui.actionsets.SQLFileActionSet";
  private static final String ACTION_SET_NEW_DS = "com.lanronia.ui.actionsets.NewDataSource";

  public static final String ACTION_SET_LAYOUTS = "com.lanronia.talon.ui.toolbar.LayoutsActionsSet";

	public static final String ID_PERSPECTIVE = "com.lanronia.talon.ETTalonPerspective";  //$NON-NLS-1$

	/**
	 * These ids only name the folders inside this layout; the object overview id is not used by
	 * the code below.
	 */
	public static final String ID_SQL_PERSPECTIVE_BOTTOM_FOLDER = "__sql_perspective_bottom_folder"; //$NON-NLS-1$
	public static final String ID_SQL_PERSPECTIVE_OBJECT_OVERVIEW_FOLDER = "__sql_perspective_object_overview_folder"; //$NON-NLS-1$
	public static final String ID_SQL_PERSPECTIVE_LEFT_FOLDER = "__sql_perspective_left_folder"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
	 */
	public void createInitialLayout(IPageLayout layout)
	{
		// Both folders are placed relative to the editor area: the left folder takes 0.3 of its
		// width, and the bottom folder's .65 leaves the top 65% of the height to the editor and
		// gives the folder the other 35%.
		layout.setEditorAreaVisible(true);
    // Datasource Explorer
	  IFolderLayout leftFolder = layout.createFolder(ID_SQL_PERSPECTIVE_LEFT_FOLDER, IPageLayout.LEFT, 0.3f, IPageLayout.ID_EDITOR_AREA);
	  // The same provider chain is called again for the show-view shortcut, so both calls rely on
	  // the provider returning the same explorer view id.
	  leftFolder.addView(ETTalonContributorsProvider.getContributorsProvider()
                                                .getDatasourceExporer()
                                                .getExplorerViewId());
    
		// Bottom folder
		IFolderLayout folderGeneralBottom = layout.createFolder(ID_SQL_PERSPECTIVE_BOTTOM_FOLDER, IPageLayout.BOTTOM, .65f, IPageLayout.ID_EDITOR_AREA);
    // Problem view
    folderGeneralBottom.addView(IPageLayout.ID_PROBLEM_VIEW);
    // Task List view
    folderGeneralBottom.addView(IPageLayout.ID_TASK_LIST);
    // Bookmarks view
    folderGeneralBottom.addView(IPageLayout.ID_BOOKMARKS);
    // Outline view
    folderGeneralBottom.addView(IPageLayout.ID_OUTLINE);
    
    // Show-view shortcuts
    layout.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);
    layout.addShowViewShortcut(ETTalonContributorsProvider.getContributorsProvider()
                                                          .getDatasourceExporer()
                                                          .getExplorerViewId());
    layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
    layout.addShowViewShortcut(IPageLayout.ID_TASK_LIST);
    layout.addShowViewShortcut(IPageLayout.ID_BOOKMARKS);

    // The progress view gets a shortcut but no folder here, so it appears only once the user opens
    // it.
    layout.addShowViewShortcut(IPageLayout.ID_PROGRESS_VIEW);
    // Perspective shortcuts
    layout.addPerspectiveShortcut(ID_PERSPECTIVE);

    // Perspective actions

    layout.addActionSet(IDebugUIConstants.LAUNCH_ACTION_SET);
    // Action sets are referenced by id only; the layouts set is public so other code can refer to
    // the same id.
    layout.addActionSet(ACTION_SET_LAYOUTS);
    layout.addActionSet(ACTION_SET_NEW_DS);
    layout.addActionSet(ACTION_SET_SQL_FILE);
    
    layout.addActionSet(ACTION_SET_OBJ_LOOKUP);
    layout.addActionSet(ACTION_SET_SEARCH);
	}
}
