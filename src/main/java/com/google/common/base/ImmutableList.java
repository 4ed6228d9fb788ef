/*
 * Declares a generic list type that inherits all of ArrayList's behaviour unchanged.
 */
package com.google.common.base;

import java.util.ArrayList;

public class ImmutableList<T> extends ArrayList<T> {
}
