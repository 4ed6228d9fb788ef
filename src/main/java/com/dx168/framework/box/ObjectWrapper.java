/*
 * Mutable holder for a typed base value plus three untyped extra slots.
 */
package com.dx168.framework.box;

public class ObjectWrapper<T> {

    public T base;

    public Object obj1;
    public Object obj2;
    public Object obj3;

    public ObjectWrapper() {
    }

    public ObjectWrapper(T base) {
        this.base = base;
    }
}
