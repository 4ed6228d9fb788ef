/*
 * Lets a subscriber learn its target type at run time, since generic arguments survive only in a
 * subclass's declaration of its superclass.
 */
package com.dx168.framework.dxrpc;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type argument a subscriber subclass gives its generic superclass.
 */
class ReflectionUtil {

    /**
     * The first type argument of the nearest parameterized superclass, e.g. JSONObject for
     * {@code new AcsSubscriber<JSONObject>() {}}; throws when no superclass is parameterized.
     */
    static Type getGenericFirstType(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // If the argument is itself a type variable, as in class Z<T> extends X<T>, the
                // TypeVariable T is returned, not a concrete class.
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        throw new IllegalArgumentException(clazz + " has no generic superclass");
    }
}
