/*
 * Lists the Activity lifecycle stages as enum constants.
 */
package com.dx168.epmyg.rxjava;

public enum ActivityLifecycle {
    OnCreate,
    OnStart,
    OnRestart,
    OnReasume,
    OnPause,
    OnStop,
    OnDestroy,
}
