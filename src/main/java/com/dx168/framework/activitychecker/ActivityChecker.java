package com.dx168.framework.activitychecker;

import android.content.Context;
import android.content.Intent;

/**
 * activity启动前检查器接口
 */
public interface ActivityChecker {
    /**
     * @param launcher     activity启动器
     * @param intent       启动的intent
     * @param requestCode  requestcode，如果是startActivity就没有此参数，就是-1
     * @return true: 不启动activity; 默认false
     */
    boolean doCheck(Context context, ActivityLauncher launcher, Intent intent, int requestCode);
}
