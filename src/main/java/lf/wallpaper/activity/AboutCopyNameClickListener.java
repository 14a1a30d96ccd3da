/*
 * On click, reads the mail value from the About data, puts it on the clipboard and shows a short
 * toast of that value followed by the clip_success string.
 */
package lf.wallpaper.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import app.wallpaper.ResIds;
import lf.wallpaper.about.RouteDataLoader;

final class AboutCopyNameClickListener implements View.OnClickListener {
    private AboutProject project;
    private final Context context;

    AboutCopyNameClickListener(AboutProject project, Context context) {
        this.project = project;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        String name = RouteDataLoader.loadAbout(context).getMailValue();
        // Here the clipboard service comes from the stored context, while the toast is still shown
        // on the AboutProject.
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(name);
        Toast.makeText(
                project,
                name
                        + context.getResources()
                        .getString(ResIds.getString(context, "clip_success")), Toast.LENGTH_SHORT)
                .show();
    }
}
