/*
 * Keeps one lazily created, shared instance that holds a stack of activities, with static push and
 * pop helpers that go through that instance. Activities are appended in order, so the last one
 * added counts as the top. Lookups by class compare fully qualified class names. The four
 * lifecycle hooks have empty bodies and do not touch the stack.
 */
package com.netease.gacha.module.base.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * manage activity instances
 */
public class ActivityStack {

    private static ActivityStack instance;
    public Stack<Activity> activities = new Stack<>();

    private ActivityStack() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public static void onActivityCreated(Activity activity) {
    }

    public static void onActivityResumed(Activity activity) {
    }

    public static void onActivityPaused(Activity activity) {
    }

    public static void onActivityDestroyed(Activity activity) {
    }

    public static void pushActivity(Activity activity) {
        ActivityStack.getInstance().addActivity(activity);
    }

    public static void popActivity(Activity activity) {
        ActivityStack.getInstance().removeActivity(activity);
    }

    /**
     * remove activity from the stack
     */
    public void removeActivity(Activity activity) {
        // A null activity is ignored. Stack.remove drops only the first matching entry if the same
        // activity was pushed twice.
        if (activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * return the top activity in the stack
     */
    public Activity getTopActivity() {
        // lastElement throws NoSuchElementException when the stack is empty, so callers must know
        // at least one activity was pushed.
        return activities.lastElement();
    }

    /**
     * add activity to the stack
     */
    public void addActivity(Activity activity) {
        // Nulls are skipped, but duplicates are not checked, so pushing the same activity twice
        // stores it twice.
        if (activity != null) {
            activities.add(activity);
        }
    }

    /**
     * whether contain the activity by class
     */
    public boolean containsActivity(Class activity) {
        int activityCount = activities.size();
        for (int i = 0; i < activityCount; i++) {
            Activity item = activities.elementAt(i);
            // Matches by exact class name, so an activity whose class is a subclass of the given
            // class does not match.
            if (activity.getName().equals(item.getClass().getName())) {
                return true;
            }
        }
        return false;
    }
}
