/*
 * Keeps a singleton list of activities in creation order, filled by application lifecycle
 * callbacks that add each activity on creation and drop it on destruction. The callbacks are
 * registered when getInstance first builds the instance, so activities created earlier appear only
 * if passed to addActivity. Every read and change locks on the list itself.
 */
package com.xk.span.zutuan.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.xk.span.zutuan.MainApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 页面栈：创建时自动加入、销毁时移除（首次getInstance时开始跟踪），可查询上一个页面、按类名关闭页面、全部关闭
 */
public class MgActivityManager {

    private static volatile MgActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    private MgActivityManager() {
        // If the application context is not yet available, no callbacks are registered. The list
        // then changes only through addActivity and the close methods.
        Application application = MainApplication.getAppContext();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    addActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (activities) {
                        activities.remove(activity);
                    }
                }
            });
        }
    }

    /**
     * Double-checked locking on the volatile field means the constructor, and with it the callback
     * registration, runs only once.
     */
    public static MgActivityManager getInstance() {
        if (instance == null) {
            synchronized (MgActivityManager.class) {
                if (instance == null) {
                    instance = new MgActivityManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        synchronized (activities) {
            // Null and repeated activities are ignored, so a manual add followed by the creation
            // callback leaves only one entry.
            if (activity != null && !activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    /**
     * 当前页面的上一个页面，没有时返回null
     */
    public Activity getPreActivity() {
        synchronized (activities) {
            // Returns the second-to-last entry, the activity created just before the newest
            // tracked one. For example, with A, B and C tracked it returns B.
            return activities.size() >= 2 ? activities.get(activities.size() - 2) : null;
        }
    }

    /**
     * 是否有该类名（getSimpleName）的页面存活
     */
    public boolean isActivityExist(String simpleName) {
        synchronized (activities) {
            for (Activity activity : activities) {
                // The simple class name must match exactly, so classes with the same name in
                // different packages count alike. Activities that are finishing are ignored.
                if (activity.getClass().getSimpleName().equals(simpleName) && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 关闭该类名（getSimpleName）的所有页面
     */
    public void removeAllActivityName(String simpleName) {
        synchronized (activities) {
            // The iterator's remove keeps the loop valid while entries are dropped during the
            // walk.
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity.getClass().getSimpleName().equals(simpleName)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }

    /**
     * 关闭所有页面
     */
    public void killAll() {
        List<Activity> list;
        synchronized (activities) {
            // Copying and clearing under the lock lets finish run outside it. The later destroy
            // callbacks then find nothing left to remove.
            list = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : list) {
            activity.finish();
        }
    }
}
