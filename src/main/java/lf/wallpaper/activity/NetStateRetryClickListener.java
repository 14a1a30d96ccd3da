/*
 * A click on the retry control asks the WPNetStateActivity to show its content again.
 */
package lf.wallpaper.activity;

import android.view.View;

final class NetStateRetryClickListener implements View.OnClickListener {
    private WPNetStateActivity activity;

    NetStateRetryClickListener(WPNetStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showContent();
    }
}
