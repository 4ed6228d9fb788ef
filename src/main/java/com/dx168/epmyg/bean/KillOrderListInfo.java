/*
 * Binds the generic list body type to KillOrderBean entries and adds nothing else.
 */
package com.dx168.epmyg.bean;

public class KillOrderListInfo extends BodyListBean<KillOrderBean> {

}
