/*
 * Starts an activity as the only activity of a new task: CLEAR_TASK removes the task's existing
 * activities, and it takes effect only together with NEW_TASK.
 */
package com.netease.gacha.common.util;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    public static void startActivityClearTask(Context context, Class<?> cls){
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
