/*
 * Reads a generic type argument at run time from a class's declared superclass, where erasure
 * still leaves it recorded.
 */
package com.dx168.framework.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectionUtil {

    /**
     * The first type argument that a class or one of its superclasses gives its generic
     * superclass, e.g. VisitUserInfo for a subclass of AcsHttpCallback&lt;VisitUserInfo&gt;.
     */
    public static Type getGenericFirstType(Class<?> clazz) {
        // Starts at the class itself and walks upward, so a direct subclass, an anonymous one or a
        // deeper one all work; the first parameterized superclass found wins.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // Only the first argument is read. It may itself be parameterized, such as
                // List<String>.
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        // Reached when no class up to Object has a parameterized superclass, as with a raw
        // subclass.
        throw new IllegalArgumentException(clazz + " has no generic superclass");
    }
}
