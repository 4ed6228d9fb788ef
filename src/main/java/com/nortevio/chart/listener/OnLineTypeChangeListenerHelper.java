/*
 * Declares a public class with no fields or methods.
 */
package com.nortevio.chart.listener;

public class OnLineTypeChangeListenerHelper {

}
