/*
 * Tracks activities in a lazily created LinkedList, plus a current activity that is set
 * separately. The add, remove and finish methods lock on the ActivityStack class object, while
 * findActivity and the size loop in finishAll read the list without that lock. getActivities
 * creates the list on first use, whereas removeActivity and findActivity only log and return when
 * it does not exist yet. Every finish method takes an activity out of the list before calling
 * finish on it.
 */
package com.quavitec.ag.a03.storage;

import android.app.Activity;

import com.quavitec.ag.a03.util.LogUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ActivityStack {
    /**
     * Null until getActivities first runs.
     */
    private List<Activity> activities;//Activity 列表
    /**
     * private-Activity 当前Activity
     */
    private Activity currentActivity;

    /**
     * p-设置当前Activity
     *
     * @param currentActivity p-Activity
     */
    public void setCurrentActivity(Activity currentActivity) {
        // Stored apart from the list; setting it neither adds nor removes entries, so the two can
        // disagree.
        this.currentActivity = currentActivity;
    }

    /**
     * f-获取当前Activity
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * f-获取当前Activity列表，列表不存在时先创建
     *
     * @return List<Activity> - 当前Activity列表
     */
    public List<Activity> getActivities() {
        // Assigns and returns in one expression, so the first call creates the list and later
        // calls return that same list.
        return activities == null ? activities = new LinkedList<>() : activities;
    }

    /**
     * p-添加Activity
     */
    public void addActivity(Activity act) {
        synchronized (ActivityStack.class) {
            List<Activity> list = getActivities();
            // Skips an activity that is already present, so adding the same one twice leaves a
            // single entry.
            if (!list.contains(act))
                list.add(act);
        }
    }

    /**
     * p-从列表中移除指定Activity
     */
    public void removeActivity(Activity act) {
        if (activities == null) {//列表尚未创建
            LogUtils.log("mActivityList == null when removeActivity(Activity)");
            return;
        }
        synchronized (ActivityStack.class) {
            // remove(Object) drops only the first matching entry; an activity that is not listed
            // is ignored.
            if (activities.contains(act))
                activities.remove(act);
        }
    }

    /**
     * 根据Class找到Activity,当存在多个同Class的Activity时，只返回列表中的第一个
     * f-查找Activity
     *
     * @return Activity
     */
    public Activity findActivity(Class<?> clazz) {
        if (activities == null) {
            LogUtils.log("mActivityList == null when findActivity(Class)");
            return null;
        }

        for (Activity act : activities) {
            // Needs an exact class match, so instances of subclasses of clazz are not returned.
            if (act.getClass().equals(clazz))
                return act;
        }
        return null;
    }


    /**
     * Finishes and removes every activity of the given class.
     */
    public void finishActivity(Class<?> clazz) {
        synchronized (ActivityStack.class) {
            Iterator<Activity> iterator = getActivities().iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity.getClass().equals(clazz)) {
                    // Removing through the iterator lets the loop keep walking the list without a
                    // ConcurrentModificationException.
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }

    /**
     * p-结束(关闭)全部Activity
     */
    public void finishAll() {
        // Each activity is removed before finish(), so a removeActivity call made while it
        // finishes finds nothing left to remove.
        while (getActivities().size() != 0) {
            getActivities().remove(0).finish();
        }
        // The loop above has already emptied the list, so this pass only finds activities added
        // after it saw size 0.
        synchronized (ActivityStack.class) {
            Iterator<Activity> iterator = getActivities().iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                iterator.remove(); // 以下移除未结束的Activity
                activity.finish();
            }
        }
    }

    /**
     * 关闭除指定待忽略的Activity外的全部Activity
     * p-结束(关闭)全部Activity
     */
    public void finishAllExcept(Class<?>... except) {
        // Matching uses exact classes, so an activity whose class is a subclass of an excepted
        // class is still finished; an empty except finishes all of them.
        List<Class<?>> exceptClasses = Arrays.asList(except);// 忽略待关闭的Activity列表
        synchronized (ActivityStack.class) {
            Iterator<Activity> iterator = getActivities().iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (exceptClasses.contains(activity.getClass())) continue;// 避开指定不关闭的Activity
                iterator.remove(); // 以下移除未结束的Activity
                activity.finish();
            }
        }
    }

    /**
     * 关闭全部Activity，同时结束进程
     */
    public void exitApp() {
        try {
            finishAll();
            // finishAll runs first, so each listed activity has finish called before the process
            // is killed.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            // Exceptions from finishing or killing are printed and not rethrown.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
