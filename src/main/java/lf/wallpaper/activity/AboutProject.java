/*
 * Displays the about screen. The layout and every view are found by resource name through ResIds,
 * and each label and value is filled from RouteDataLoader.loadAbout, which is called again for
 * every text. The version text comes from the package manager. Four rows get click listeners for
 * the team, copying an id, copying a name, and an update check. A NoUpdateReceiver is registered
 * in onCreate and unregistered in onDestroy, and TCAgent gets the pause and resume calls.
 */
package lf.wallpaper.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;

import app.wallpaper.ResIds;
import lf.wallpaper.about.RouteDataLoader;

public class AboutProject extends Activity {

    /**
     * Created together with the activity and holds a reference to it so it can show toasts; it is
     * registered and unregistered exactly once per instance.
     */
    private BroadcastReceiver receiver = new NoUpdateReceiver(this);

    /**
     * Returns null when the version name is null or empty, and also when the package lookup
     * throws, because the exception is only printed and versionName stays null.
     */
    private static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionName = null;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view setup after the receiver registration needs this layout to contain every id
        // named below; a missing id makes findViewById return null and the cast call throw.
        setContentView(ResIds.getLayout(this, "activity_about"));

        // onDestroy unregisters without any check, so this registration must run on every create
        // path; otherwise unregisterReceiver throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter();
        filter.addAction("lf.wallpaper.l_wallpaper_no_update");
        registerReceiver(receiver, filter);

        ((TextView) findViewById(ResIds.getId(this, "about_project_version_name"))).setText(ResIds.getString(this, "app_name"));
        ((TextView) findViewById(ResIds.getId(this, "about_project_team"))).setText(RouteDataLoader.loadAbout(this).getTeam());
        ((TextView) findViewById(ResIds.getId(this, "about_project_team_values"))).setText(RouteDataLoader.loadAbout(this).getTeamValue());
        ((TextView) findViewById(ResIds.getId(this, "about_project_version_values"))).setText(getVersionName(this));
        ((RelativeLayout) findViewById(ResIds.getId(this, "linear_about_project_team"))).setOnClickListener(new AboutTeamClickListener(this, this));

        ((TextView) findViewById(ResIds.getId(this, "about_project_qq_commniucation"))).setText(RouteDataLoader.loadAbout(this).getQqCommunication());
        ((TextView) findViewById(ResIds.getId(this, "about_project_qq_commniucation_values"))).setText(RouteDataLoader.loadAbout(this).getQqCommunicationValue());
        ((RelativeLayout) findViewById(ResIds.getId(this, "linear_about_project_qq_commniucation"))).setOnClickListener(new AboutCopyIdClickListener(this, this));

        ((TextView) findViewById(ResIds.getId(this, "about_project_mircolog"))).setText(RouteDataLoader.loadAbout(this).getMircolog());
        ((TextView) findViewById(ResIds.getId(this, "about_project_mircolog_values"))).setText(RouteDataLoader.loadAbout(this).getMircologValue());
        ((TextView) findViewById(ResIds.getId(this, "about_project_email"))).setText(RouteDataLoader.loadAbout(this).getMail());
        ((TextView) findViewById(ResIds.getId(this, "about_project_email_values"))).setText(RouteDataLoader.loadAbout(this).getMailValue());
        ((RelativeLayout) findViewById(ResIds.getId(this, "linear_about_project_email"))).setOnClickListener(new AboutCopyNameClickListener(this, this));
        ((RelativeLayout) findViewById(ResIds.getId(this, "about_refresh_apk"))).setOnClickListener(new AboutUpdateClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(this.receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // TCAgent is told about each pause and resume so its session timing matches the activity's
        // visible time.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
