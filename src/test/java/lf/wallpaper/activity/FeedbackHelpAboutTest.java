/*
 * Covers the screens reached from the main screen's operation panel and icon: feedback questions,
 * the expandable help list, and the about page with its clipboard rows and update check. fromPanel
 * opens the panel only when it is closed, clicks a button and returns the activity that was
 * started. Views are found by walking child indices, so submit and option encode the row layout: a
 * header group holding the question and the button, then a group of radio options. Reported events
 * are confirmed by reading log output for the event tags through ShadowLog.
 */
package lf.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lf.live.hjfpgy10.R;
import lf.wallpaper.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackHelpAboutTest extends AppTest {

    @Test
    public void feedbackReportsAChoiceOnceAndRemembersIt() throws Exception {
        MainActivity main = mainScreen();
        FeedbackActivity feedback = (FeedbackActivity) fromPanel(main, R.id.spdetails_operation_btn_feedback);
        ListView list = feedback.findViewById(R.id.feedback_feedback_list);
        // The list is ready once all three question rows are laid out.
        await("the questions shown", () -> list.getChildCount() == 3);
        // texts walks depth-first, so each row yields the question, then the button label, then
        // the options.
        assertEquals(Arrays.asList("您觉得壁纸加载速度如何？", "提交", "很快", "一般", "太慢"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("您对壁纸的画面满意吗？", "提交", "很满意", "还可以", "不满意"), texts(list.getChildAt(1)));
        assertEquals(Arrays.asList("您希望我们多提供哪类壁纸？", "提交", "风景", "动漫", "节日"), texts(list.getChildAt(2)));

        // Submitting with nothing chosen only asks for a choice first.
        submit(list, 0).performClick();
        assertEquals("请先选择一个选项", ShadowToast.getTextOfLatestToast());
        option(list, 0, 1).performClick();
        submit(list, 0).performClick();
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        // The choice is reported as event q_speed with the chosen option index, 1.
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream().anyMatch(log -> log.msg.equals("onEvent q_speed 1")));
        // After submitting, the button reads submitted and is disabled, and the chosen option
        // stays checked.
        await("the button turns to submitted", () -> "已提交".equals(submit(list, 0).getText().toString()));
        assertFalse(submit(list, 0).isEnabled());
        assertTrue(((RadioButton) option(list, 0, 1)).isChecked());

        feedback.findViewById(R.id.setting_feedback).performClick();
        assertTrue(ShadowLog.getLogsForTag("WanpuAdManager").stream().anyMatch(log -> log.msg.equals("feedback")));
        feedback.findViewById(R.id.feedback_back_image).performClick();
        assertTrue(feedback.isFinishing());

        // On reopening, row 0 keeps its submitted state while row 1 is still enabled, so the state
        // is remembered per question.
        Activity reopened = fromPanel(main, R.id.spdetails_operation_btn_feedback);
        ListView again = reopened.findViewById(R.id.feedback_feedback_list);
        await("the questions shown again", () -> again.getChildCount() == 3);
        assertEquals("已提交", submit(again, 0).getText().toString());
        assertFalse(submit(again, 0).isEnabled());
        assertTrue(submit(again, 1).isEnabled());
        // Back is sent as a down and then an up event.
        reopened.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reopened.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void helpListsItsItemsAndKeepsOneOpen() throws Exception {
        HelpProject help = (HelpProject) fromPanel(mainScreen(), R.id.spdetails_operation_btn_help);
        ExpandableListView list = help.helpList;
        // Four group rows, all collapsed at first.
        await("the items shown", () -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("如何设置动态壁纸？", "如何下载网络壁纸？", "如何删除已下载的壁纸？", "壁纸占用空间太多怎么办？"),
                texts(list));
        tapGroup(list, 0);
        // Expanding group 0 adds one child row directly under it, at index 1, so the count goes
        // from 4 to 5.
        await("the first answer shown", () -> list.getChildCount() == 5);
        assertEquals("在壁纸详情页点击“设为壁纸”，然后在动态壁纸列表中选择本应用即可。", texts(list.getChildAt(1)).get(0));
        // Opening group 2 collapses group 0, so only one answer is open at a time.
        tapGroup(list, 2);
        assertTrue(list.isGroupExpanded(2));
        assertFalse(list.isGroupExpanded(0));
        help.findViewById(R.id.about_button_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutShowsItsRowsAndCopiesQqAndEmail() throws Exception {
        AboutProject about = (AboutProject) fromPanel(mainScreen(), R.id.spdetails_operation_btn_about);
        // The ids come in label/value pairs: version, team, QQ group, microblog and email.
        int[] ids = {R.id.about_project_version_name, R.id.about_project_version_values, R.id.about_project_team,
                R.id.about_project_team_values, R.id.about_project_qq_commniucation, R.id.about_project_qq_commniucation_values,
                R.id.about_project_mircolog, R.id.about_project_mircolog_values, R.id.about_project_email,
                R.id.about_project_email_values};
        List<String> shown = new ArrayList<>();
        for (int id : ids) {
            shown.add(((TextView) about.findViewById(id)).getText().toString());
        }
        assertEquals(Arrays.asList("动态壁纸", "1.0", "开发团队", "星河工作室", "QQ交流群", "123456789", "官方微博", "@星河动态壁纸",
                "联系邮箱", "support@example.com"), shown);
        // Each contact row copies its value to the clipboard and toasts the value plus a copied
        // suffix. The team row only shows a thank-you toast.
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        about.findViewById(R.id.linear_about_project_qq_commniucation).performClick();
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("123456789已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.linear_about_project_email).performClick();
        assertEquals("support@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("support@example.com已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.linear_about_project_team).performClick();
        assertEquals("星河工作室感谢您的支持！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckOpensThePageWhenTheServerIsNewer() throws Exception {
        aboutFromIcon().findViewById(R.id.about_refresh_apk).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda pass out the intent it polls for, since captured
        // locals must be effectively final.
        await("the page opens", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("http://203.0.113.10/ShareLiveWallpaper.html?source=weibo", started[0].getDataString());
    }

    @Test
    public void updateCheckSaysNewestWhenTheServerIsNotNewerOrUnreachable() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With the update meta-data raised to 5, the server's version is no longer newer, so only
        // the newest-version toast appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("update", 5);
        View refresh = aboutFromIcon().findViewById(R.id.about_refresh_apk);
        refresh.performClick();
        await("already newest", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("update", 1);
        // The port is bound and then released, so nothing listens there and the update request
        // fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("lf.wallpaper.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        // The toast is cleared because the first check left the same text. Without this, the wait
        // below would pass at once.
        ShadowToast.reset();
        refresh.performClick();
        await("no answer, no update", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // A failed check opens no page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The turn button toggles the panel, so it is clicked only while main_layout_show sits at left
     * 0, which is the closed state.
     */
    private static Activity fromPanel(MainActivity main, int button) throws Exception {
        View show = main.findViewById(R.id.main_layout_show);
        if (show.getLeft() == 0) {
            main.findViewById(R.id.main_show_turn_operation).performClick();
            await("the panel opens", () -> show.getLeft() < 0);
        }
        main.findViewById(button).performClick();
        return follow(main);
    }

    private static Activity aboutFromIcon() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.main_image_icon).performClick();
        return follow(main);
    }

    /**
     * Child 0 of a row is the header group, whose child 1 is the submit button.
     */
    private static Button submit(ListView list, int row) {
        return (Button) ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(0)).getChildAt(1);
    }

    /**
     * Child 1 of a row is the options group, and index picks one option within it.
     */
    private static View option(ListView list, int row, int index) {
        return ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getChildAt(index);
    }

    /**
     * The group index is turned into its flat position, which shifts when earlier groups are open.
     * For example, with group 0 open and holding one answer, group 2 sits at flat position 3.
     */
    private static void tapGroup(ExpandableListView list, int group) {
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** The texts a view shows, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
