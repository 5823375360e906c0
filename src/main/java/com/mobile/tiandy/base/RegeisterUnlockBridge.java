/*
 * Measures how long the app stays paused when a gesture pattern is saved under key "pattern" in
 * the private "pattern" preferences. onPause stamps a static pause time that every bridge shares;
 * onResume resets it to -1 only after a pause of at most ten minutes.
 */
package com.mobile.tiandy.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Date;

public class RegeisterUnlockBridge {
    private Activity baseActivity;
    /**
     * -1 means no pause is pending; being static, it outlives any one bridge.
     */
    private static long pauseTime = -1;
    public RegeisterUnlockBridge(Activity context) {
        baseActivity = context;
    }

    public void onPause() {
        pauseTime = new Date().getTime();
    }

    public void onResume() {
        if (!hasGesturePassword())
            return;
        if (-1 != pauseTime) {
            long now = new Date().getTime();
            long diff = now - pauseTime;
            // 暂停不超过10分钟时清除暂停时间
            if (diff <= 600000L)
                pauseTime = -1;
        }
    }

    private boolean hasGesturePassword() {
        SharedPreferences sharedPreferences = baseActivity.getSharedPreferences("pattern", Context.MODE_PRIVATE);
        String gesturePassword = sharedPreferences.getString("pattern", "");
        if(TextUtils.isEmpty(gesturePassword)){
            return false;
        }

        return true;
    }
}
