/*
 * On click, shows a short toast of the team value from the About data followed by the thanks_team
 * string, both resolved through the stored context.
 */
package lf.wallpaper.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.wallpaper.ResIds;
import lf.wallpaper.about.RouteDataLoader;

final class AboutTeamClickListener implements View.OnClickListener {
    private final Context context;

    AboutTeamClickListener(AboutProject project, Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // The About data is loaded again on every click rather than kept in a field.
        Toast.makeText(
                context,
                RouteDataLoader.loadAbout(context).getTeamValue()
                        + context.getResources()
                                .getString(ResIds.getString(context, "thanks_team")),
                Toast.LENGTH_SHORT).show();
    }
}
