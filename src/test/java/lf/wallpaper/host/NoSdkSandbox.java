/*
 * Replaces the sandbox check, named by class because it is not in the SDK jar, with one that
 * answers false for every context and intent.
 */
package lf.wallpaper.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up: LocalActivityManager (TabActivity's tabs, ActivityGroup) asks this class, which has
 * no system context under Robolectric; no intent of the app is an SDK sandbox one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandbox {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
