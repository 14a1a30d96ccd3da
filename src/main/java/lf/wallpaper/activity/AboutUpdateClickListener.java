/*
 * On click, shows a short toast saying an update is under way, then asks the WallpaperManager from
 * getInstance to check for an update.
 */
package lf.wallpaper.activity;

import android.view.View;
import android.widget.Toast;

import app.wallpaper.loader.WallpaperManager;

final class AboutUpdateClickListener implements View.OnClickListener {
    private AboutProject project;

    AboutUpdateClickListener(AboutProject project) {
        this.project = project;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(project, "正在更新,请稍候", Toast.LENGTH_SHORT).show();
        WallpaperManager.getInstance(project).checkUpdate();
    }
}
