/*
 * A LinearLayout that inflates the operation panel layout, gives each of its six buttons its own
 * click listener, then adds the panel as its only child.
 */
package lf.wallpaper.activity.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.wallpaper.ResIds;

public class SPDetailsOPeration extends LinearLayout {

	public SPDetailsOPeration(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null root drops the layout root's own layout attributes, so the
		// full-size params are set by hand on the next line.
		View v = inflater.inflate(ResIds.getLayout(context, "layout_spdetail_operation"), null);
		v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		((Button) v.findViewById(ResIds.getId(context, "spdetails_operation_btn_del_down_resource")))
				.setOnClickListener(new NoOpDeleteClickListener(this));
		((Button) v.findViewById(ResIds.getId(context, "spdetails_operation_btn_resource_enjoy"))).setOnClickListener(
				new NoOpShareClickListener(this));
		((Button) v.findViewById(ResIds.getId(context, "spdetails_operation_btn_boolthsharing")))
				.setOnClickListener(new CacheClickListener(this, context));
		((Button) v.findViewById(ResIds.getId(context, "spdetails_operation_btn_feedback")))
				.setOnClickListener(new FeedbackClickListener(this, context));
		((Button) v.findViewById(ResIds.getId(context, "spdetails_operation_btn_about")))
				.setOnClickListener(new AboutClickListener(this, context));
		((Button) v.findViewById(ResIds.getId(context, "spdetails_operation_btn_help")))
				.setOnClickListener(new HelpClickListener(this, context));

		// The listeners get this view and four of them also the context; the buttons are wired
		// before the panel is attached.
		addView(v);

	}

}
