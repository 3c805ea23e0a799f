package com.albeto.app.screens;

import android.app.Activity;

import java.util.HashMap;

/**
 * Keeps one open Activity per string key so another screen can close it later by name.
 */
public class ActivityRegistry {
    private static HashMap<String,Activity> activities;
    public static void register(String key, Activity activity){
        if(activities==null){ activities = new HashMap<>(); }
        if(activity!=null) {
            // The first registration for a key wins while its activity is alive. Later ones are
            // ignored, as is a null activity.
            if(!activities.containsKey(key) || activities.get(key).isDestroyed()) {
                activities.put(key, activity);
            }
        }
    }

    public static void finishActivity(String key){
        if(activities!=null && activities.size()>0) {
            Activity activity = activities.get(key);
            if (activity != null) {
                // A destroyed entry is not finished, only removed, so its key is freed.
                if(!activity.isDestroyed()) {
                    activity.finish();
                }
                activities.remove(key);
            }
        }
    }
}
