/*
 * Generic holder for one value of type T, kept in a field named vos.
 */
package com.dx168.epmyg.bean;

public class VosBean<T> {
    private T vos;

    public VosBean() {
    }

    public VosBean(T vos) {
        this.vos = vos;
    }

    public T getVos() {
        return vos;
    }

    public void setVos(T vos) {
        this.vos = vos;
    }
}
