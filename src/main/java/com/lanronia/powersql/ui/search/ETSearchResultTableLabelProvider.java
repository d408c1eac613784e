/*
 * Builds the flat-layout label of a search result element from its qualified name, its datasource
 * alias and its localized type, putting first the part that the current sort order names. The
 * page's sorter compares this text, so the layout of the string is what puts the sort order into
 * effect; the three SORT_BY constants are the values setOrder receives.
 */
package com.lanronia.powersql.ui.search;

import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.epl.ui.search.AbstractTextSearchViewPage;

import org.apache.commons.lang.StringUtils;

/**PowerSQL table label provider implementation
 */

public class ETSearchResultTableLabelProvider extends ETSearchResultLabelProvider {

 /** sort by the element name */
 public static final int SORT_BY_ELEMENT_NAME = 1;
 /** sort by the element type */
 public static final int SORT_BY_ELEMENT_TYPE = 2;
 /** sort by the datasource name*/
 public static final int SORT_BY_DATASOURCE_NAME = 3;
 public ETSearchResultTableLabelProvider(AbstractTextSearchViewPage page) {
  super(page);
 }

 // Builds a label from prefix, name, datasource and element type, ordered by the sort order
 @Override
 public String getText(Object element) {
     if (element instanceof IETSearchResultElement) {
         IETSearchResultElement resultElement = (IETSearchResultElement) element;
         StringBuffer buf = new StringBuffer();
         String prefix = getObjectPrefix(resultElement);
         String datasourceName = ETConfigurationManager.getDatasourcebyID(resultElement.getDatasourceID()).getAlias();
         // Example with prefix HR, name EMP, alias dev and type label Table: the name order gives
         // "HR.EMP - dev -  [Table] ", the type order gives " [Table]  - HR.EMP - dev", and any
         // other order, the datasource one included, gives "dev - HR.EMP -  [Table] ".
         switch (getOrder()) {
             case SORT_BY_ELEMENT_NAME:
                 // An empty or null prefix leaves the name unqualified, with no dot.
                 if (!StringUtils.isEmpty(prefix)) {
                     buf.append(getObjectPrefix(resultElement)).append(".");//$NON-NLS-1$
                 }
                 buf.append(resultElement.getName()).append(" - ")//$NON-NLS-1$
                 .append(datasourceName).append(" - ").append(" [").append(com.lanronia.talon.core.support.ETMessages.getStringByFiled(resultElement.getElementType().getName())).append("] ");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                 break;
             case SORT_BY_ELEMENT_TYPE:
                 buf.append(" [").append(com.lanronia.talon.core.support.ETMessages.getStringByFiled(resultElement.getElementType().getName())).append("] ").append(" - ");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                 if (!StringUtils.isEmpty(prefix)) {
                     buf.append(getObjectPrefix(resultElement)).append(".");//$NON-NLS-1$
                 }
                 buf.append(resultElement.getName()).append(" - ")//$NON-NLS-1$
                 .append(datasourceName);
                 break;
             default:
                 buf.append(datasourceName).append(" - ");         //$NON-NLS-1$
                 if (!StringUtils.isEmpty(prefix)) {
                     buf.append(getObjectPrefix(resultElement)).append(".");//$NON-NLS-1$
                 }
                 buf.append(resultElement.getName()).append(" - ")//$NON-NLS-1$
                 .append(" [").append(com.lanronia.talon.core.support.ETMessages.getStringByFiled(resultElement.getElementType().getName())).append("] ");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                 break;
         }
         return buf.toString();
     }
     // Elements that are not search results get the base provider's text.
     return super.getText(element);
 }
}
