/*
 * Stand-in for the maker's platform library (not available here): the center child fills the
 * parent. As in AWT's BorderLayout, a child without a border position ("North", "South", "East",
 * "West") as layout data is the center one.
 */
package com.lanronia.talon.ui.layout;

import java.util.Arrays;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public class BorderLayout extends Layout
{
	private final int marginWidth;
	private final int marginHeight;

	public BorderLayout(int marginWidth, int marginHeight)
	{
		this.marginWidth = marginWidth;
		this.marginHeight = marginHeight;
	}

	private static Control center(Composite composite)
	{
		for (Control child : composite.getChildren())
			if (!Arrays.asList("North", "South", "East", "West").contains(child.getLayoutData()))
				return child;
		return null;
	}

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
	{
		Control center = center(composite);
		Point size = center == null ? new Point(0, 0) : center.computeSize(wHint, hHint, flushCache);
		return new Point(size.x + 2 * marginWidth, size.y + 2 * marginHeight);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache)
	{
		Control center = center(composite);
		if (center != null)
		{
			Rectangle area = composite.getClientArea();
			center.setBounds(area.x + marginWidth, area.y + marginHeight, area.width - 2 * marginWidth,
					area.height - 2 * marginHeight);
		}
	}
}
