/*
 * Groups the three analyst entries shown in the left, middle and right slots. Each slot is set on
 * its own, and a slot never set stays null.
 */
package com.dx168.epmyg.bean;

public class AnalystPageBean {

    /**
     * left : {"text":"左侧文本","id":20,"type":0,"jumpType":0}
     * middle : {"id":23,"type":0,"jumpType":0}
     * right : {"text":"右侧文本","id":21,"type":0,"jumpType":0}
     */

    private AnalystInfoBean left;
    /**
     * In the sample, the middle slot has no text, only an id, a type and a jump type.
     */
    private AnalystInfoBean middle;
    private AnalystInfoBean right;

    public AnalystInfoBean getLeft() {
        return left;
    }

    public void setLeft(AnalystInfoBean left) {
        this.left = left;
    }

    public AnalystInfoBean getMiddle() {
        return middle;
    }

    public void setMiddle(AnalystInfoBean middle) {
        this.middle = middle;
    }

    public AnalystInfoBean getRight() {
        return right;
    }

    public void setRight(AnalystInfoBean right) {
        this.right = right;
    }
}
