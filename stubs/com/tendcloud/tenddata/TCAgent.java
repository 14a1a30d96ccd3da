/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent), which no registry
 * serves: it only writes what it is given to the log, under the tag "TCAgent".
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class TCAgent {

    public static void onResume(Activity activity) {
        Log.i("TCAgent", "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.i("TCAgent", "onPause " + activity.getClass().getName());
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("TCAgent", "onEvent " + eventId + " " + label);
    }
}
