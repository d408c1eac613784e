/* Stand-in for the maker's platform library (not available here): a message line with its icon. */
package com.lanronia.talon.epl.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MessageRegion
{
	private Composite region;
	private Label image;
	private Label text;

	public void createContents(Composite parent)
	{
		region = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		region.setLayout(layout);
		image = new Label(region, SWT.NONE);
		text = new Label(region, SWT.WRAP);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	public void setMessageLayoutData(Object layoutData)
	{
		region.setLayoutData(layoutData);
	}

	public void updateText(String message, int type)
	{
		String key = type == IMessageProvider.ERROR ? Dialog.DLG_IMG_MESSAGE_ERROR
				: type == IMessageProvider.WARNING ? Dialog.DLG_IMG_MESSAGE_WARNING
						: type == IMessageProvider.INFORMATION ? Dialog.DLG_IMG_MESSAGE_INFO : null;
		image.setImage(message == null || key == null ? null : JFaceResources.getImage(key));
		text.setText(message == null ? "" : message);
		region.layout(true);
	}
}
