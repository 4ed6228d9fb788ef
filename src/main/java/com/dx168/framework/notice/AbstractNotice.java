/*
 * Describes one notice to show: the view class that renders it, an optional activity class and
 * bundle to launch when it is tapped, and an auto-dismiss delay, and carries all of these across a
 * Parcel. Identity is a nanoTime stamp taken at construction and kept through parcelling, so
 * equals matches a copy against its original, and the manager's queue uses that to reject
 * duplicates. The order writeToParcel writes fields in must match the order the Parcel constructor
 * reads them.
 */
package com.dx168.framework.notice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

public abstract class AbstractNotice implements Parcelable {
    private long id = System.nanoTime();

    private Bundle bundle;

    private long dismissDelay;

    private Class<? extends AbstractNoticeView> viewClass;

    private Class<? extends Activity> activityClass;

    /** 指定View的类来支持不同模板时必须实现  */
    public AbstractNotice(Class<? extends AbstractNoticeView> viewClass) {
        this.viewClass = viewClass;
    }

    /**
     * Reads in the same order writeToParcel writes: id, delay, bundle, activity name, view name;
     * subclasses read their own fields after calling this.
     */
    protected AbstractNotice(Parcel in) {
        id = in.readLong();
        dismissDelay = in.readLong();
        bundle = in.readBundle();

        try {
            // If the stored name does not resolve to a class, the error is only printed and the
            // field stays null.
            activityClass = (Class<? extends Activity>) Class.forName(in.readString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            viewClass = (Class<? extends AbstractNoticeView>) Class.forName(in.readString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @CallSuper
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(dismissDelay);
        dest.writeBundle(bundle);

        // A null activity class still writes a string in this slot, so the reader always finds one
        // here before the view class name.
        if (activityClass == null) {
            dest.writeString("");
        } else {
            dest.writeString(activityClass.getName());
        }

        dest.writeString(viewClass.getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public long getDismissDelay() {
        return dismissDelay;
    }

    /**
     * @param dismissDelay 0 表示不到时间不自动关闭
     */
    public void setDismissDelay(long dismissDelay) {
        this.dismissDelay = dismissDelay;
    }

    public Class<? extends AbstractNoticeView> getViewClass() {
        return viewClass;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public void setActivityAndBundle(Class<? extends Activity> activityClass, Bundle bundle) {
        this.activityClass = activityClass;
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public boolean equals(Object o) {
        // Two notices are equal when their ids match; any other object falls back to identity
        // comparison.
        return (o instanceof AbstractNotice) ? id == ((AbstractNotice) o).getId() : super.equals(o);
    }
}
