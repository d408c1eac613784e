/*
 * Shows a check box and a number field that limit how many elements the result page shows, with
 * both seeded in the constructor from the page's current limit state. Every change to either
 * widget runs validate, which copies the widget state back into limitEnabled and elementLimit,
 * shows or clears the error label, and enables OK only for a valid pair. Callers read
 * isLimitEnabled and getElementLimit after the dialog closes.
 */
package com.lanronia.powersql.ui.search;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Lets the user limit the number of elements the result page shows. It starts from the page's
 * current limit; the values are read back after OK.
 */
public class ETFilterDialog extends Dialog {

	private boolean limitEnabled;
	/**
	 * Overwritten only when the field parses as an integer, so a field such as "3x" keeps the last
	 * parsed value, 3, while OK stays disabled.
	 */
	private int elementLimit;
	private Button limitButton;
	private Text limitText;
	private Label errorLabel;

	public ETFilterDialog(ETSearchResultPage page) {
		super(page.getSite().getShell());
		this.limitEnabled = page.limitElements();
		this.elementLimit = page.getElementLimit();
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(ETMessages.ETFilterDialog_0);
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Composite row = new Composite(composite, SWT.NONE);
		row.setLayout(new GridLayout(2, false));
		limitButton = new Button(row, SWT.CHECK);
		limitButton.setText(ETMessages.ETFilterDialog_1);
		limitButton.setSelection(limitEnabled);
		limitText = new Text(row, SWT.BORDER);
		limitText.setText(String.valueOf(elementLimit));
		limitText.setLayoutData(new GridData(convertWidthInCharsToPixels(8), SWT.DEFAULT));
		errorLabel = new Label(composite, SWT.NONE);
		errorLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Listener validator = new Listener() {
			public void handleEvent(Event event) {
				validate();
			}
		};
		limitButton.addListener(SWT.Selection, validator);
		limitText.addListener(SWT.Modify, validator);
		return composite;
	}

	/**
	 * validate runs here rather than in createDialogArea because getButton(OK_ID) only answers a
	 * button once super has built the button bar, which JFace does after the dialog area.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		validate();
	}

	/** A checked limit needs a positive whole number; OK is disabled until it has one. */
	private void validate() {
		limitEnabled = limitButton.getSelection();
		limitText.setEnabled(limitEnabled);
		// An unchecked box accepts any text, so the field's content only matters while the limit
		// is on.
		boolean valid = !limitEnabled;
		try {
			// A parsed zero or negative number leaves valid false, so with the box checked "0"
			// disables OK just as unparseable text does.
			elementLimit = Integer.parseInt(limitText.getText().trim());
			valid |= elementLimit > 0;
		} catch (NumberFormatException e) {
		}
		errorLabel.setText(valid ? "" : ETMessages.ETFilterDialog_2);//$NON-NLS-1$
		getButton(IDialogConstants.OK_ID).setEnabled(valid);
	}

	public boolean isLimitEnabled() {
		return limitEnabled;
	}

	public int getElementLimit() {
		return elementLimit;
	}
}
