/*
 * Lets a broadcast switch LogUtils output on or off while the app runs.
 */
package com.velreren.video.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LogBroadcastReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String target = context.getPackageName() + ".log";
        String action = intent.getAction();
        String mode = null;
        
        // Only the action named after the package plus ".log" is handled, e.g. package com.example
        // expects com.example.log; other actions, and intents without extras, leave the setting
        // unchanged.
        if (target.equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try{
                    mode = bundle.getString("debug");
                    // Boolean.valueOf is true only for "true" in any case, so a missing or other
                    // value turns logging off.
                    boolean isDebug = Boolean.valueOf(mode);
                    LogUtils.setDebug(isDebug);
                }catch(Exception ex){
                    ex.printStackTrace();
                    LogUtils.setDebug(false);
                }
            }
        }
    }
}
