/*
 * Names lifecycle steps; DXActivity uses them to pick when a subscription ends.
 */
package com.dx168.framework.app;

/**
 * Activity可以用的的生命周期，其实就是DXActivity的生命周期
 */
public enum  ActivityLifecycle {
    onCreate, onStart, onRestart, onReasume,
    onPause, onStop, onDestroy;
}
