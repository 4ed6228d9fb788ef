/*
 * A two-argument function that takes an F1 and an F2 and returns a T.
 */
package com.nortevio.chart.util;

public interface Functional<F1, F2, T> {
    T apply(F1 f1, F2 f2);
}
