/*
 * Shows each Question of the list as a QuestionView row with the settings_corner_bg background,
 * handing the owning FeedbackActivity to every row.
 */
package lf.wallpaper.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import app.wallpaper.ResIds;
import lf.wallpaper.feedback.model.Question;
import lf.wallpaper.ui.QuestionView;

public final class FeedbackAdapter extends ArrayAdapter {
    private FeedbackActivity activity;

    public FeedbackAdapter(FeedbackActivity activity, Context context, List list) {
        // The resource id 0 is never inflated, because getView below builds its own view.
        super(context, 0, list);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new QuestionView is built on each call; the list must hold Question objects, or this
        // cast fails.
        QuestionView convertedView = new QuestionView(getContext(),
                (Question) getItem(position), activity);
        convertedView.setBackgroundResource(ResIds.getDrawable(activity, "settings_corner_bg"));
        return convertedView;
    }
}
