/*
 * VosBean specialised so that vos holds a List of T.
 */
package com.dx168.epmyg.bean;

import java.util.List;

public class VosListBean<T> extends VosBean<List<T>> {

    public VosListBean() {
        super();
    }

    public VosListBean(List<T> list) {
        super(list);
    }
}
