/*
 * Reaches the VIP screen the way a user does: the splash, the main tabs, a click on the bundled
 * wallpaper in the mywp grid, its details screen and then the apply button. The tests then check
 * how that screen shows and spends points. Points come from the offers manager singleton, which
 * the tests top up with awardPoints. The screen picks them up after a pause and resume or through
 * its refresh button, and await runs the main looper until the result shows.
 */
package lf.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.fentalix.ad.wrapper.wanpu.WanpuAdManager;

import java.util.List;

import lf.live.hjfpgy10.R;
import lf.wallpaper.host.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class VipTest extends AppTest {

    /** The VIP screen as the app opens it: apply on the details of the bundled wallpaper, too few points. */
    private ActivityController<VipActivity> vipScreen() throws Exception {
        MyWPActivity mine = child(mainScreen(), "mywp", MyWPActivity.class);
        // A null view at position 0 clicks the first and only grid item; follow then builds the
        // activity that click started.
        mine.gridView.performItemClick(null, 0, 0);
        SPDetailsActivity details = (SPDetailsActivity) follow(mine);
        details.applyButton.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen has already read the points once by
        // the time it is returned. The controller is returned so that a test can pause and resume
        // it.
        return Robolectric.buildActivity(VipActivity.class, intent).setup();
    }

    private static String pointsShown(VipActivity vip) {
        Spanned message = (Spanned) ((TextView) vip.findViewById(R.id.vip_become_to_super_text)).getText();
        // The count is the text under the first foreground colour span, so the message must carry
        // at least one such span or index 0 throws.
        ForegroundColorSpan span = message.getSpans(0, message.length(), ForegroundColorSpan.class)[0];
        return message.subSequence(message.getSpanStart(span), message.getSpanEnd(span)).toString();
    }

    @Test
    public void withNoPointsItShowsZeroAndOffersFreePoints() throws Exception {
        VipActivity vip = vipScreen().get();
        assertEquals("0", pointsShown(vip));
        Button button = vip.findViewById(R.id.vip_goto_super_user);
        assertEquals(vip.getString(R.string.vip_btn_free_acquire), button.getText().toString());
        button.performClick();
        // The latest log line under the manager's tag shows that the free-points button opened the
        // offers.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WanpuAdManager");
        assertEquals("showOffers", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void backWithTwelvePointsItSpendsThemForMembership() throws Exception {
        ActivityController<VipActivity> controller = vipScreen();
        VipActivity vip = controller.get();
        Button button = vip.findViewById(R.id.vip_goto_super_user);
        button.performClick();
        WanpuAdManager.getInstance(vip).awardPoints(12);
        controller.pause().resume();
        // The label changes to the member one only once the resume has fetched the 12 points; with
        // 0 points it offered free points instead.
        await("points refreshed", () -> vip.getString(R.string.vip_btn_to_member).equals(button.getText().toString()));
        button.performClick();
        // Becoming a member spends all 12 points, so the balance drops from 12 to 0.
        assertEquals(0, WanpuAdManager.getInstance(vip).getPoints());
        assertEquals(vip.getString(R.string.toast_vip_come_true), ShadowToast.getTextOfLatestToast());
        assertTrue(vip.isFinishing());
    }

    @Test
    public void refreshShowsItsLabelUntilThePointsAreReportedOnce() throws Exception {
        VipActivity vip = vipScreen().get();
        vip.refreshPointButton.performClick();
        assertEquals(vip.getString(R.string.vip_btn_refreshing_point), vip.refreshPointButton.getText().toString());
        WanpuAdManager.getInstance(vip).awardPoints(5);
        await("points reported", () -> ShadowToast.shownToastCount() > 0);
        // Exactly one toast: the points are reported once, not again on later runs of the looper.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(vip.getString(R.string.toast_vip_refresh_point_over), ShadowToast.getTextOfLatestToast());
        // When the report arrives, the button goes back to the label kept in refreshPointLabel.
        assertEquals(vip.refreshPointLabel, vip.refreshPointButton.getText().toString());
        assertEquals("5", pointsShown(vip));
    }
}
