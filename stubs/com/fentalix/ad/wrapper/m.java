/*
 * Stand-in for the ad SDK's logger (part of the ad SDK stand-in): a info, b error, c warning,
 * under the caller's class name.
 */
package com.fentalix.ad.wrapper;

import android.util.Log;

public final class m {
    public static void a(Object caller, String message) {
        Log.i(caller.getClass().getSimpleName(), message);
    }

    public static void b(Object caller, String message) {
        Log.e(caller.getClass().getSimpleName(), message);
    }

    public static void c(Object caller, String message) {
        Log.w(caller.getClass().getSimpleName(), message);
    }
}
