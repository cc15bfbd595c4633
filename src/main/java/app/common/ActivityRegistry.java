/*
 * Keeps a process-wide registry of live Activities in a Stack, in the order they were added,
 * behind a lazily created singleton. Screens add and remove themselves. Finishing removes an
 * activity from the stack and then calls finish() on it. Lookups match the exact runtime class.
 */
package app.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity管理器   负责activity的入栈和出栈
 */
public class ActivityRegistry {
	/**
	 * Created by the private constructor, so it exists only after the first getInstance().
	 */
	private static Stack<Activity> activities;
	private static ActivityRegistry instance;

	private ActivityRegistry() {
		activities = new Stack<Activity>();
	}

	public static ActivityRegistry getInstance() {
		if (instance == null) {
			synchronized (ActivityRegistry.class) {
				// Checked again under the class lock, so that a thread that waited on the lock
				// does not build a second registry.
				if (instance == null) {
					instance = new ActivityRegistry();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加Activity到栈
	 */
	public void addActivity(Activity activity) {
		if (activity != null) {
			activities.add(activity);
		}
	}

	/**
	 * 结束Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removes only the first equal entry, so an activity added twice stays registered
			// once.
			activities.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivitiesOf(Class<?> cls) {
		// 遍历副本，结束时会从栈中移除
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// This is exact class equality, so subclasses of cls are not finished.
			if (activity.getClass().equals(cls)){
				finishActivity(activity);
			}
		}
	}

	/**
	 * 移除Activity
	 */
	public void removeActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
		}
	}

	/**
	 * 获取指定的Activity
	 */
	public Activity getActivity(Class<?> cls) {
		// Stack iteration starts at the bottom, so the earliest added match is returned. With no
		// match the result is null.
		for (Activity activity : activities) {
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

}
