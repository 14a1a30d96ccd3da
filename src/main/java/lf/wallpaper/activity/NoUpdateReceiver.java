/*
 * Broadcast receiver that shows a short "about_update_is_new" toast on the stored AboutProject
 * whenever any broadcast it is registered for arrives; it ignores the intent and the context
 * argument.
 */
package lf.wallpaper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.wallpaper.ResIds;

class NoUpdateReceiver extends BroadcastReceiver {

    private AboutProject project;

    NoUpdateReceiver(AboutProject project) {
        this.project = project;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(this.project, this.project.getResources().getString(ResIds.getString(this.project, "about_update_is_new")), Toast.LENGTH_SHORT).show();
    }
}
