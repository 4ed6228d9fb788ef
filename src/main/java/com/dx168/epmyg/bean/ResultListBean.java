/*
 * Specializes ResultBean so that its type parameter is a List of T.
 */
package com.dx168.epmyg.bean;

import java.util.List;

public class ResultListBean<T> extends ResultBean<List<T>> {

}
