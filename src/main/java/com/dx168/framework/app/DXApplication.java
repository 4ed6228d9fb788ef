/*
 * Application base that, on creation, sets up the shared image loader and starts a home-key
 * watcher with itself as the listener. The home callbacks are empty for subclasses to fill in.
 * isAppOnForeground asks the watcher, and exit ends the process.
 */
package com.dx168.framework.app;

import android.app.Application;
import android.os.Build;
import android.os.Handler;

import com.dx168.framework.utils.HomeWatcher;
import com.dx168.framework.utils.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.lang.reflect.Method;

public class DXApplication extends Application implements HomeWatcher.OnHomePressedListener{

    private Handler mHandler = new Handler();

    private HomeWatcher mHomeWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
        initHomeWatcher();
    }

    private void initHomeWatcher() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(this);
        mHomeWatcher.startWatch();
    }

    protected void initImageLoader() {
        // Loader settings: thread priority NORM_PRIORITY - 2, which is 3; a 50 MB disk cache
        // (52,428,800 bytes) capped at 100 files with MD5-based names; a 2 MB memory cache that
        // keeps one size per URI; LIFO order, so the latest requests load first; and 10,000 ms
        // connect and read timeouts.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                //剔除一张图片在内存缓存中多个大小 Only one Bitmap for URI is stored in a memory cache
                .denyCacheImageMultipleSizesInMemory()
                //硬盘缓存大小 50MB
                .diskCacheSize(50 * 1024 * 1024)
                //最大硬盘缓存图片数量// 100 files
                .diskCacheFileCount(100)
                //硬盘缓存文件名生成规则
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                //内存缓存大小 2MB
                .memoryCacheSize(2 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(
                        new BaseImageDownloader(this, 10 * 1000, 10 * 1000)
                ).build();
        ImageLoader.getInstance().init(configuration);
    }

    @Override
    public void onHomePressed() {
    }

    @Override
    public void onHomeLongPressed() {
    }

    public void exit() {
        int uid = android.os.Process.myUid();
        int pid = android.os.Process.myPid();
        try {
            // killProcessGroup is reached by reflection with setAccessible; any failure is printed
            // and ignored, so the kill below still runs.
            Method method = android.os.Process.class.getDeclaredMethod("killProcessGroup", int.class, int.class);
            method.setAccessible(true);
            method.invoke(null, uid, pid);
            Logger.d("killProcessGroup: uid: " + uid + " pid: " + pid + " " + Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        // Follows killProcess as a second way to end the VM if the process is still running.
        System.exit(0);
    }

    /**
     * 判断当前应用是否在前台
     */
    public boolean isAppOnForeground() {
        // Relies on onCreate having started the watcher; before that, mHomeWatcher is null.
        return mHomeWatcher.isAppOnForeground();
    }
}
