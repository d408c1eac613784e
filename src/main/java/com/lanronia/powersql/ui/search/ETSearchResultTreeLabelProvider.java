/*
 * Labels elements in the tree layout: the first type case shows only the name, grouping nodes show
 * their name with a child count, and leaves show the qualified name, plus the catalog in
 * parentheses when one is set.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.talon.epl.ui.search.AbstractTextSearchViewPage;

import org.apache.commons.lang.StringUtils;

public class ETSearchResultTreeLabelProvider extends ETSearchResultLabelProvider {

    public ETSearchResultTreeLabelProvider(AbstractTextSearchViewPage page) {

        super(page);

    }

    @Override
    public String getText(Object element) {

        if (element instanceof IETSearchResultElement) {
            IETSearchResultElement resultElement = (IETSearchResultElement) element;
           StringBuffer buf = new StringBuffer();
           String prefix = getObjectPrefix(resultElement);

            // The switch is on the element type's numeric value; every type except the one in the
            // first case goes to the default branch.
            switch (resultElement.getElementType().getValue()) {
                case 2001: // datasource
                    buf.append(resultElement.getName());
                    break;
                default:
                    //grouping nodes show their child count
                    if (resultElement.isInternal()) {
                        // Example: a group named TABLE with 1 child reads "TABLE (1" followed by
                        // message _1; any other count is followed by message _2.
                        final long childCount = resultElement.getChildCount();
                        buf.append(resultElement.getName()).append(" (").append(childCount).append(//$NON-NLS-1$
                                (childCount == 1) ? ETMessages.ETSearchResultTreeLabelProvider_1 : ETMessages.ETSearchResultTreeLabelProvider_2);
                        break;
                    }
                    if (!StringUtils.isEmpty(prefix)) {
                        buf.append(getObjectPrefix(resultElement)).append(".");//$NON-NLS-1$
                    }
                    buf.append(resultElement.getName());
                    // Example: prefix HR, name EMP and catalog SALES give "HR.EMP  (SALES)"; a
                    // null catalog leaves "HR.EMP".
                    if (resultElement.getCatalog() != null) {
                        buf.append("  (").append(resultElement.getCatalog()).append(")");
                    }
                    break;
            }
            return buf.toString();
        }
        return super.getText(element);
    }
}
