/*
 * Tracks activities in one shared stack, in named path stacks, and in a start counter, all held by
 * a single lazily created instance. The stacks hold only what callers push through pushActivity
 * and the path methods. They lose entries only through the pop methods or the clears done here.
 * The finish methods find tracked activities by fully qualified class name or by identity and call
 * finish() on them. Finishing only requests closure, so entries stay in a stack until popped
 * unless the method clears that stack itself.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * activity管理器
 *
 * @description 统一管理activity的管理器
 */
public class ActivityManager {

    private static volatile ActivityManager instance;

    /**
     * Holds all tracked activities in push order. Iteration runs from the oldest push to the
     * newest, so name lookups find the earliest match first.
     */
    private volatile Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Maps each named flow to its own stack. A path exists from its first beginActivityPath, and
     * its map entry is never removed.
     */
    private volatile Map<String, Stack<Activity>> pathActivityStackMap = new HashMap<String, Stack<Activity>>();

    /**
     * Counts onStart calls not yet matched by onStop.
     */
    private volatile int activityStartedCount = 0;

    private ActivityManager(){}

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ActivityManager getInstance(){
        if (instance == null){
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity){
        MyLogger.aLog().d("pushActivity:" + activity);
        if (activity != null){
            activityStack.add(activity);
        }
    }

    public void popActivity(Activity activity){
        MyLogger.aLog().d("popActivity:" + activity);
        if (activity != null){
            activityStack.remove(activity);
        }
    }

    /**
     * Finishes every tracked instance of the named class, not just the first; a null or empty name
     * does nothing. The entries stay in the stack.
     */
    public void finishActivity(String activityName){
        if (!TextUtils.isEmpty(activityName)){
            for (Activity act : activityStack){
                if (act.getClass().getName().equals(activityName)){
                    MyLogger.kLog().w("Finish " + act);
                    act.finish();
                }
            }
        }
    }

    /**
     * Unlike popAllActivity, this leaves the entries in the stack, so they remain until
     * popActivity is called for each one.
     */
    public void finishAllActivity(){
        MyLogger.kLog().d("Finish all activitys.");
        for (Activity act : activityStack){
            act.finish();
        }
    }

    /**
     * Returns the earliest-pushed tracked instance whose class name matches. Returns null when
     * none matches or the name is null or empty.
     */
    public Activity getActivity(String activityName) {
        if (!TextUtils.isEmpty(activityName)){
            for (Activity act : activityStack){
                if (act.getClass().getName().equals(activityName)){
                    return act;
                }
            }
        }
        return null;
    }

    /**
     * 结束指定的Activity
     * @param activityNames
     */
    public void finishActivitys(String...activityNames){
        // Each tracked activity is compared against every given name, so one call can finish
        // instances of several classes.
        if (activityNames != null){
            for (Activity act : activityStack){
                for (String name : activityNames){
                    if (act.getClass().getName().equals(name)){
                        MyLogger.kLog().w("Finish " + act);
                        act.finish();
                    }
                }
            }
        }
    }

    /**
     * 除了指定的activity，其它activity结束。
     *
     * @param activityNames
     */
    public void finishActivitysWithout(String... activityNames) {
        // When CollectionUtils.isEmpty reports the names as empty, nothing is finished rather than
        // everything. An exception during the loop, such as ConcurrentModificationException if the
        // stack changes while iterating, is logged and stops the remaining finishes.
        if (!CollectionUtils.isEmpty(activityNames)) {
            try {
                List<String> activityNameList = Arrays.asList(activityNames);
                for (Activity act : activityStack) {
                    if (!activityNameList.contains(act.getClass().getName())) {
                        MyLogger.hlog().w("finish activty:" + act.getClass().getName());
                        act.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.hlog().e(e);
            }
        }
    }

    /**
     * Compares by identity, so other instances of the current activity's class are finished too. A
     * null current activity does nothing.
     */
    public void popOtherActivity(Activity curActivity) {
        MyLogger.aLog().d("currentActivity:" + curActivity);
        if (curActivity != null) {
            for (Activity activity : activityStack) {
                MyLogger.aLog().d("popOtherActivity activity:" + activity);
                if (activity != null && activity != curActivity) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Compares by class name, so every instance of the named class survives, unlike the identity
     * check of the Activity overload.
     */
    public void popOtherActivity(String activityName) {
        if (activityName != null) {
            for (Activity activity : activityStack) {
                if (!activity.getClass().getName().equals(activityName)) {
                    MyLogger.kLog().w("Finish " + activity);
                    activity.finish();
                }
            }
        }
    }

    /**
     * Finishes every tracked activity and then empties the stack, so later popActivity calls for
     * them find nothing to remove.
     */
    public void popAllActivity(){
        for (Activity activity : activityStack) {
            MyLogger.aLog().d("popAllActivity activity:" + activity);
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * "Running" here means present in the tracked stack; a null name returns false because
     * equals(null) is false.
     */
    public boolean isActivityRunning(String activityName) {
        MyLogger.aLog().d("isActivityRunning activityName:" + activityName);
        for (Activity activity : activityStack) {
            MyLogger.aLog().d("isActivityRunning activity:" + activity.getClass().getName());
            if (activity.getClass().getName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 为某个activity路径添加路径名和一个起始activity
     *
     * @param pathName
     * @param activity
     */
    public void beginActivityPath(String pathName, Activity activity) {
        MyLogger.aLog().d("beginActivityPath: pathName:" + pathName + " activity:" + activity);
        // Reusing a path name clears its previous stack without finishing those activities. A null
        // activity leaves the path empty but still registered.
        Stack<Activity> pathActivityStack = pathActivityStackMap.get(pathName);
        if (pathActivityStack == null) {
            pathActivityStack = new Stack<Activity>();
            pathActivityStackMap.put(pathName, pathActivityStack);
        } else {
            pathActivityStack.clear();
        }
        if (activity != null) {
            pathActivityStack.add(activity);
        }
    }

    /**
     * 为某个路径添加其中的一个activity
     *
     * @param pathName
     * @param activity
     */
    public void pushActivityInPath(String pathName, Activity activity) {
        MyLogger.aLog().d("pushActivityInPath:" + activity);
        if (activity != null) {
            // Pushes are ignored until the path has been started with beginActivityPath, so that
            // call must come first.
            Stack<Activity> pathActivityStack = pathActivityStackMap.get(pathName);
            if (pathActivityStack != null) {
                pathActivityStack.add(activity);
            }
        }
    }

    /**
     * 为某个路径移除其中的一个activity
     *
     * @param pathName
     * @param activity
     */
    public void popActivityFromPath(String pathName, Activity activity) {
        MyLogger.aLog().d("popActivityFromPath:" + activity);
        if (activity != null) {
            // Removes by equality, so only that instance leaves the path; an unknown path name is
            // ignored.
            Stack<Activity> pathActivityStack = pathActivityStackMap.get(pathName);
            if (pathActivityStack != null) {
                pathActivityStack.remove(activity);
            }
        }
    }

    /**
     * 结束某个路径中的所有activity
     *
     * @param pathName
     */
    public void endActivityPath(String pathName) {
        MyLogger.aLog().d("endActivityPath pathName:" + pathName);
        // Finishes every activity in the path and empties it but keeps the path registered, so
        // later pushActivityInPath calls for it are still accepted. An unknown name does nothing.
        Stack<Activity> pathActivityStack = pathActivityStackMap.get(pathName);
        if (pathActivityStack != null) {
            for (Activity activity : pathActivityStack) {
                MyLogger.aLog().d("endActivityPath activity:" + activity);
                activity.finish();
            }
            pathActivityStack.clear();
        }
    }

    public void onStart(){
        activityStartedCount++;
    }

    public void onStop(){
        activityStartedCount--;
    }

    /**
     * Returns true while at least one onStart is unmatched. For example, A starts (1), B starts
     * (2) and A stops (1) still counts as foreground. Every onStart must be paired with an onStop,
     * or the count drifts.
     */
    public boolean isAppOnForeground(){
        return activityStartedCount > 0;
    }
}
