/*
 * Supplies the search result view's context menu and global action handler with a single
 * generate-DDL action. The action is created once in the constructor. Each time the menu is
 * filled, it is initialized again for the first selected result element and that element's
 * datasource content provider, so its target follows the latest selection. fillActionBars
 * registers the same action as a global handler under a fixed ID.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.dbobject.generic.FactoryObjectRoot;
import com.lanronia.dbobject.generic.ObjectIdentifier;
import com.lanronia.dbobject.generic.ObjectRoot;
import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETContentProvider;
import com.lanronia.talon.ui.actions.ETGenerateObjectDDLCodeAction;
import com.lanronia.talon.ui.actions.thunderbolt.ThunderboltActionEnum;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionGroup;

public class ETSearchResultActionGroup extends ActionGroup {

	private ETGenerateObjectDDLCodeAction openAction;

	public ETSearchResultActionGroup(IViewPart part) {
		// The part is only checked for null; it is not kept.
		Assert.isNotNull(part);
		openAction = new ETGenerateObjectDDLCodeAction();
		openAction.setText(ETMessages.ETSearchResultActionGroup_0);
		openAction.setToolTipText(ETMessages.ETSearchResultActionGroup_1);
		
	}

	public void fillContextMenu(IMenuManager menu) {
		ISelection selection = getContext().getSelection();

		if (selection instanceof IStructuredSelection) {
			Object firstElement = ((IStructuredSelection) selection)
					.getFirstElement();
			// Only the first selected element is used, even when several are selected.
			if (firstElement instanceof IETSearchResultElement) {

				IETSearchResultElement resultElement = (IETSearchResultElement) firstElement;
				ObjectIdentifier oiAdapter;
				Collection<ObjectRoot> objectRoots = new ArrayList<ObjectRoot>();

				oiAdapter = (ObjectIdentifier) resultElement
						.getAdapter(ObjectIdentifier.class);
				
				// Without an ObjectIdentifier adapter the action is still initialized, with an
				// empty collection of object roots.
				if (oiAdapter != null) {
					objectRoots.add(FactoryObjectRoot.create(oiAdapter));
				}

				IETContentProvider provider = ETConfigurationManager.getContentProviderforDatasource(resultElement.getDatasourceID());
				// The action is added only when the datasource's provider is a database content
				// provider; it goes into the "group.open" group, which the menu must already
				// contain.
				if (provider instanceof IETDBContentProvider ) {
					openAction.initialize(objectRoots, (IETDBContentProvider) provider, ThunderboltActionEnum.SEARCH.getActionID());
					menu.appendToGroup("group.open",
							openAction);
				}
			}
		}
	}

	public void fillActionBars(IActionBars actionBar) {
		super.fillActionBars(actionBar);
		setGlobalActionHandlers(actionBar);
	}

	private void setGlobalActionHandlers(IActionBars actionBars) {
		actionBars.setGlobalActionHandler(
				"ETGenerateObjectDDLCodeAction", openAction);
	}

}
