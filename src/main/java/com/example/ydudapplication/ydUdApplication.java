/*
 * Application subclass that publishes itself through a static field and, at startup, initialises
 * the Mob SDK, the image loader and auto layout based on the device's screen size. It also carries
 * state shared across the app, such as the VideoPlaying player that the ad video screen sets and
 * clears. Activities reach this state through application, so it is valid only after onCreate has
 * run.
 */
package com.example.ydudapplication;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zhy.autolayout.config.AutoLayoutConifg;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

public class ydUdApplication extends Application {

    public static ydUdApplication application;
    /**
     * 判断当前网络状态是否为WIFI
     */
    public static boolean isWifiStart;
    public static String flash = "";
    //判断当前正在播放的视频
    public JCVideoPlayerStandard VideoPlaying;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so that getContext and the static field work for anything the following
        // initialisers trigger.
        application = this;
        //初始化mobsdk
        MobSDK.init(this);
        initImageLoader(getApplicationContext());

        AutoLayoutConifg.getInstance().useDeviceSize();
    }


    private void initImageLoader(Context applicationContext) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.background_shouye) // resource or drawable
                .showImageForEmptyUri(R.drawable.background_shouye) // resource or drawable
                .showImageOnFail(R.drawable.background_shouye) // resource or drawable
                .cacheInMemory(true)// 是否缓存至内存
                .cacheOnDisk(true)// 是否缓存至磁盘
                .considerExifParams(true)
                .build();

        // The disk cache lives in "ccImage" under external storage and is created here if it is
        // missing; the Md5FileNameGenerator below names each file by the MD5 of its URI.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "ccImage");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Loader threads run at NORM_PRIORITY - 2, which is 3, below the UI thread. LIFO fetches
        // the most recently requested image first, which suits fast-scrolling lists. The size
        // limit 1048576000 is 1000 × 1024 × 1024 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                //设置缓存文件名字
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .diskCacheFileCount(5000) //缓存文件的最大个数
                .diskCacheSize(1048576000) //磁盘缓存大小上限
                //自定义的缓存文件位置
                .diskCache(
                        new UnlimitedDiscCache(cacheDir, null, new Md5FileNameGenerator()))
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public static Context getContext() {
        // Null until onCreate has run.
        return application;
    }
}
