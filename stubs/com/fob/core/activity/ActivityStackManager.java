// Stand-in for the fob core library: tracks the live activities (those its filter accepts)
// through lifecycle callbacks.
package com.fob.core.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStackManager instance = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();
    private ActivityFilter filter;

    public interface ActivityFilter {
        boolean accept(Activity activity);
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void setActivityFilter(ActivityFilter filter) {
        this.filter = filter;
    }

    public boolean hasActivity(Class<? extends Activity> type) {
        for (Activity activity : activities) {
            if (activity.getClass() == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (filter == null || filter.accept(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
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
}
