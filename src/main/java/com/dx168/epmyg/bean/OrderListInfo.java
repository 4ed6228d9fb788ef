/*
 * Wraps a list of HoldPosition entries by passing it to BodyListBean's constructor.
 */
package com.dx168.epmyg.bean;

import java.util.List;

public class OrderListInfo extends BodyListBean<HoldPosition> {

    public OrderListInfo(List<HoldPosition> body) {
        super(body);
    }
}
