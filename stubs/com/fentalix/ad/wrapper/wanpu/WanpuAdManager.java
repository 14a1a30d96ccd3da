/*
 * Stand-in for the Wanpu ad SDK's manager. An ad and points (billing) service is not rebuilt: this
 * only lets the app's code run. It answers unpaid: it starts at 0 points, and only a test's own
 * call to awardPoints gives any. The offer wall, the SDK's feedback page and its other calls only
 * write to the log, under the tag "WanpuAdManager".
 */
package com.fentalix.ad.wrapper.wanpu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fentalix.ad.wrapper.AdInitListener;
import com.fentalix.ad.wrapper.PointsListener;
import com.fentalix.ad.wrapper.TrafficExchangeListener;

public final class WanpuAdManager {
    private static WanpuAdManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int points = 0;
    private PointsListener pointsListener;

    public static synchronized WanpuAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new WanpuAdManager();
        }
        return instance;
    }

    /** Reports the init as over at once. */
    public void setAdInitListener(AdInitListener listener) {
        listener.onAdInitOver("success");
    }

    public int getPoints() {
        return points;
    }

    public void setPointsListener(PointsListener listener) {
        pointsListener = listener;
    }

    /** Reports the points to the points listener, later on the main thread, as an answer would. */
    public void refreshPoints() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pointsListener != null) {
                    pointsListener.onPonitChange();
                }
            }
        });
    }

    /** For tests only: nothing in the app or the stand-ins calls it. */
    public void awardPoints(int amount) {
        points += amount;
    }

    /** Spends the points when there are enough, else cancels. */
    public void spendPoints(Activity activity, String params, String id, int type, TrafficExchangeListener listener,
            int cost) {
        if (points < cost) {
            listener.onTrafficExchangeCancel();
            return;
        }
        points -= cost;
        listener.onTrafficExchangeOver(id, cost);
    }

    /** The offer wall where points are earned: not rebuilt. */
    public void showOffers(Context context) {
        Log.i("WanpuAdManager", "showOffers");
    }

    /** The SDK's exit: it leaves the activity. */
    public void b(Activity activity) {
        activity.finish();
    }

    /** Called on the details screen's resume. */
    public void c() {
        Log.i("WanpuAdManager", "resume");
    }

    /** The SDK's own feedback page: not rebuilt. */
    public void a() {
        Log.i("WanpuAdManager", "feedback");
    }
}
