/*
 * Base type for the view interfaces; it hands out the BaseActivity that hosts the view.
 */
package com.dx168.epmyg.presenter;

import com.dx168.epmyg.basic.BaseActivity;

public interface IBaseView {

    BaseActivity getBaseActivity();
}
