/*
 * Keeps the app's open activities in start order (BaseApplication adds and removes them from the
 * lifecycle callbacks), so any code can reach the top one or finish a part of the stack.
 */
package com.gartevia.banxia.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The most recently started activity still open, or null. */
    public Activity getCurrent() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open instance of cls. */
    public void finish(Class<?> cls) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass() == cls) a.finish();
        }
    }

    public void finishAll() {
        for (Activity a : new ArrayList<>(activities)) a.finish();
    }

    /** Finishes every activity started before this one. */
    public void finishBefore(Activity activity) {
        int index = activities.indexOf(activity);
        for (Activity a : new ArrayList<>(activities.subList(0, Math.max(index, 0)))) a.finish();
    }

    /** Finishes the last instance of cls and everything started after it. */
    public void finishAfter(Class<?> cls) {
        finishFrom(cls, 0);
    }

    /** Finishes everything started after the last instance of cls, which stays open. */
    public void finishAfter2(Class<?> cls) {
        finishFrom(cls, 1);
    }

    private void finishFrom(Class<?> cls, int offset) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                for (Activity a : new ArrayList<>(activities.subList(i + offset, activities.size()))) a.finish();
                return;
            }
        }
    }
}
