/*
 * Shows a custom toast at the right edge of the screen, with the app icon beside a line of text,
 * and keeps it up by showing it again and again. show posts a ShowToastTask to a main-thread
 * Handler; that task shows the toast and posts itself again every 3000 ms. hide removes the
 * pending task and cancels the toast. refresh does both, with a one-thread scheduler running
 * HideToastTask after delaySeconds.
 */
package lf.wallpaper.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.wallpaper.ResIds;

public class LiveWallpaperToast
{
  private ScheduledExecutorService scheduler;
  Handler handler;
  Runnable showTask;
  private int delaySeconds;
  Toast toast;

  public LiveWallpaperToast()
  {
  }

  public LiveWallpaperToast(Context context)
  {
    this.toast = null;
    this.handler = null;

    // One thread is enough, since it only runs the single delayed hide; it ends once idle, so
    // instances leave no thread behind.
    ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
    pool.allowCoreThreadTimeOut(true);
    this.scheduler = pool;

    this.delaySeconds = 10;
    this.showTask = new ShowToastTask(this);

    // Binding the Handler to the main looper makes the show task run on the UI thread whichever
    // thread calls show.
    this.handler = new Handler(context.getMainLooper());

    ImageView iconView = new ImageView(context);
    iconView.setImageResource(ResIds.getDrawable(context, "icon"));
    iconView.setPadding(10, 10, 10, 10);
    iconView.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
    TextView textView = new TextView(context);
    textView.setText(context.getResources().getString(ResIds.getString(context, "setting_livewallpaper_toast_text_pre")) + context.getResources().getString(ResIds.getString(context, "app_name")));
    textView.setPadding(0, 10, 10, 10);
    textView.setTextSize(14.0F);
    textView.setTextColor(context.getResources().getColor(ResIds.getColor(context, "setting_livewallpaper_toast_text")));
    // The text is a third of the screen width wide, for example 360 px on a 1080 px display; the
    // cast means context must be an Activity, or a ClassCastException is thrown.
    textView.setLayoutParams(new LinearLayout.LayoutParams(((Activity)context).getWindowManager().getDefaultDisplay().getWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
    Toast toast = new Toast(context);
    toast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);

    toast.setDuration(Toast.LENGTH_LONG);

    LinearLayout layout = new LinearLayout(context);

    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    layout.addView(iconView);
    layout.addView(textView);
    // Icon to the left of the text.
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layout.setGravity(Gravity.CENTER);

    layout.setBackgroundResource(ResIds.getDrawable(context, "setting_livepaper_toast_bg"));

    toast.setView(layout);

    this.toast = toast;
  }
  /**
   * Each call schedules another hide and earlier ones still fire; with the 10 s delay, refresh at
   * t=0 and again at t=4 hides the toast at t=10, only 6 s after the second call.
   */
  public final void scheduleHide(){ this.scheduler.schedule(new HideToastTask(this), this.delaySeconds, TimeUnit.SECONDS); }

  public final void show()
  {
    this.handler.post(this.showTask);
  }

  /**
   * Shows the hint again and hides it after delaySeconds.
   */
  public final void refresh()
  {
    show();
    scheduleHide();
  }

  public final void hide()
  {
    // Removing the pending show first stops the 3000 ms loop; cancelling the toast alone would let
    // the next post bring it back.
    this.handler.removeCallbacks(this.showTask);
    this.toast.cancel();
  }
}
