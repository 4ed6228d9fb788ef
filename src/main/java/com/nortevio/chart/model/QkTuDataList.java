/*
 * A QkDataList subtype with no members of its own.
 */
package com.nortevio.chart.model;

public class QkTuDataList extends QkDataList{
}
