/*
 * A click opens the system wireless settings screen from the WPNetStateActivity, started for a
 * result with request code 0.
 */
package lf.wallpaper.activity;

import android.content.Intent;
import android.view.View;

final class NetStateSettingsClickListener implements View.OnClickListener {
    private WPNetStateActivity activity;

    NetStateSettingsClickListener(WPNetStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivityForResult(intent, 0);
    }
}
