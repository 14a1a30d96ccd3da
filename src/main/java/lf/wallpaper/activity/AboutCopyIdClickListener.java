/*
 * On click, reads the value returned by getQqCommunicationValue from the About data, puts it on
 * the clipboard and shows a short toast of that value followed by the clip_success string.
 */
package lf.wallpaper.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import app.wallpaper.ResIds;
import lf.wallpaper.about.RouteDataLoader;

final class AboutCopyIdClickListener implements View.OnClickListener {
    private AboutProject project;
    private final Context context;

    AboutCopyIdClickListener(AboutProject project, Context context) {
        this.project = project;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        String id = RouteDataLoader.loadAbout(context).getQqCommunicationValue();
        // The clipboard service comes from the AboutProject, while the About data and the string
        // resource are resolved through the stored context; the legacy android.text
        // ClipboardManager takes plain text via setText.
        ClipboardManager clipboard = (ClipboardManager) project.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(id);
        Toast.makeText(
                project,
                id
                        + context.getResources()
                        .getString(ResIds.getString(context, "clip_success")), Toast.LENGTH_SHORT)
                .show();
    }
}
