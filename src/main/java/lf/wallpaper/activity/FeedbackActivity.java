/*
 * Displays the feedback questions from FeedbackManager in a ListView through a FeedbackAdapter.
 * The activity is the adapter's SubmitListener, so a submit in a row calls back into
 * onSubmitClicked. reportItem's result decides whether the list refreshes and which toast appears.
 * The back image closes the screen; the setting_feedback button calls the WanpuAdManager
 * singleton.
 */
package lf.wallpaper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;

import app.wallpaper.ResIds;
import lf.wallpaper.ui.SubmitListener;
import lf.wallpaper.util.FeedbackManager;
import lf.wallpaper.feedback.model.Question;

public class FeedbackActivity extends Activity implements View.OnClickListener, SubmitListener {

    private ImageView backButton;
    private ListView list;
    private FeedbackManager manager;
    private FeedbackAdapter adapter;
    private RelativeLayout submitButton;

    @Override
    public void onClick(View v) {
        if (v == this.submitButton) {
            // Nothing is reported from here; per-question reporting goes through onSubmitClicked.
            com.fentalix.ad.wrapper.wanpu.WanpuAdManager.getInstance(this).a();
        } else if (v == this.backButton) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.getLayout(this, "activity_feedback"));
        this.backButton = (ImageView) findViewById(ResIds.getId(this, "feedback_back_image"));
        this.backButton.setOnClickListener(this);
        this.manager = new FeedbackManager(this);
        // Items must be loaded before the adapter is built, because the adapter receives
        // manager.getItems() below.
        this.manager.loadItems(this);
        this.submitButton = (RelativeLayout) findViewById(ResIds.getId(this, "setting_feedback"));
        this.submitButton.setOnClickListener(this);
        this.list = (ListView) findViewById(ResIds.getId(this, "feedback_feedback_list"));
        // The activity is passed twice, once as the Context and once as the SubmitListener that
        // receives the submit callbacks.
        this.adapter = new FeedbackAdapter(this, this, this.manager.getItems());
        this.list.setAdapter(this.adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    public void onSubmitClicked(Question item) {
        // On true, the adapter refreshes to show any changed item state and the "over" toast is
        // shown; on false, the list is left as is and the alert toast is shown. The early return
        // keeps the two toasts mutually exclusive.
        if (this.manager.reportItem(this, item)) {
            this.adapter.notifyDataSetChanged();
            // ResIds.getString gives a resource id, which getResources().getString turns into the
            // text.
            Toast.makeText(this, this.getResources().getString(ResIds.getString(this, "toast_feedback_submit_over")), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, getResources().getString(ResIds.getString(this, "toast_feedback_submit_alert")), Toast.LENGTH_LONG).show();
    }
}
