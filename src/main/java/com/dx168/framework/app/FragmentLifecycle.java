/*
 * Lifecycle points for releasing subscribers; onDestroyView is the only one.
 */
package com.dx168.framework.app;

public enum FragmentLifecycle {
    onDestroyView
}
