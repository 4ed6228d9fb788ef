/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.dx168.epmyg.presenter.impl;

public class LimitPricePresenter {
}
