/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * the one stack of the app's open activities, to finish them together.
 */
package com.spi.library.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /** Adds the activity on top; activities already destroyed leave the stack. */
    public synchronized void addActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isDestroyed()) {
                activities.remove(i);
            }
        }
        activities.add(activity);
    }

    /** Takes the top activity off the stack. */
    public synchronized void popActivity() {
        if (!activities.isEmpty()) {
            activities.remove(activities.size() - 1);
        }
    }

    public synchronized void finishActivity(Activity activity) {
        activities.remove(activity);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public synchronized void finishAllActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Leaves the app: every activity of the stack finishes. */
    public void exitApp(Context context) {
        finishAllActivities();
    }
}
