/*
 * An empty public class with no fields, methods or constructors.
 */
package com.nortevio.chart.widget;

public class LineTypeTabContainer$OnLineTypeChangeListener$ {
}
