/*
 * Drives the wallpaper details screen under Robolectric. Each test opens the hot-wallpaper tab of
 * the main screen and taps a grid cell to start SPDetailsActivity. It then checks shown texts,
 * view visibilities, files under the wallpaper directories, toasts and started intents. The hot
 * helper builds the main screen on first use and keeps it in main, so later lookups of the
 * my-wallpapers tab reach the same activity tree. Download and share checks need the big preview
 * loaded first, and asynchronous results are waited for through await.
 */
package lf.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.wallpaper.loader.WallpaperPaths;
import lf.live.hjfpgy10.R;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends AppTest {
    /**
     * Main screen reused by the helpers within one test. It is null until hot() first runs, and
     * JUnit makes a new instance per test, so it never carries over between tests.
     */
    private MainActivity main;


    @Test
    public void detailsShowTheWallpaperItsBigPreviewAndStepThroughTheList() throws Exception {
        WPClassActivity hot = hot();
        SPDetailsActivity details = open(hot, hot.gridView, 0);
        // Expected texts, in the same order as ids below. Title and work name both read the
        // wallpaper name, and the last entry is the download button label, which embeds the size.
        String[] shown = {"山谷晨雾", "山谷晨雾", "青禾", "3KB", "1.2", "9893", "2026-03-20", "下载(3KB)"};
        int[] ids = {R.id.spdetail_main_title, R.id.spdetail_main_show_work_name, R.id.spdetail_main_show_work_designer,
                R.id.spdetail_main_show_work_size, R.id.spdetail_main_show_work_version,
                R.id.spdetail_main_show_download_time, R.id.spdetail_main_show_work_change_time, R.id.spdetail_main_text_downpercent};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(details, ids[i]));
        }
        // The preview must be loaded before its cache file can be checked.
        awaitBigPreview(details);
        // The big preview is cached per wallpaper id, under cache/live_wallpaper/<id>/big.jpg in
        // the wallpaper directory.
        assertTrue(new File(WallpaperPaths.getWallpaperDir() + "/cache/live_wallpaper/1003/big.jpg").isFile());
        View previous = details.findViewById(R.id.spdetail_main_show_last_resource);
        // Item 0 has nothing before it, so the previous arrow starts hidden and only appears after
        // moving forward.
        assertEquals(View.GONE, previous.getVisibility());
        click(details, R.id.spdetail_main_show_next_resource);
        assertEquals("樱花小径", text(details, R.id.spdetail_main_title));
        assertEquals(View.VISIBLE, previous.getVisibility());
        // Position 17 is the last of the 18 cells that hot() waits for. So next is hidden there,
        // and clicking it anyway leaves the title unchanged.
        SPDetailsActivity last = open(hot, hot.gridView, 17);
        assertEquals("星野露营", text(last, R.id.spdetail_main_title));
        assertEquals(View.GONE, last.findViewById(R.id.spdetail_main_show_next_resource).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.spdetail_main_show_last_resource).getVisibility());
        click(last, R.id.spdetail_main_show_next_resource);
        assertEquals("星野露营", text(last, R.id.spdetail_main_title));
        // False from dispatchKeyEvent means the details screen did not consume the volume key.
        assertFalse("volume keys go on to the system", last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void downloadShowsStartAndPercentThenApplyAndListsItUnderMyWallpapers() throws Exception {
        WPClassActivity hot = hot();
        SPDetailsActivity details = open(hot, hot.gridView, 0);
        awaitBigPreview(details);
        // The recorder is attached before the click, so its first entry is the start message
        // rather than a later percent.
        List<String> texts = texts(details.downPercentText);
        download(details);
        assertEquals("开始下载...", texts.get(0));
        assertEquals("已经下载:100%", texts.get(texts.size() - 1));
        // Every entry after the start message must be a percent line; the final one is asserted to
        // be exactly 100%.
        for (String percent : texts.subList(1, texts.size())) {
            assertTrue(percent, percent.matches("已经下载:\\d+%"));
        }
        assertEquals(View.VISIBLE, details.browseButton.getVisibility());
        assertEquals(View.GONE, details.downloadButton.getVisibility());
        assertEquals(View.GONE, details.downPercentText.getVisibility());
        // The install folder is named by the wallpaper id and must hold a non-empty archive,
        // description and big image.
        for (String name : new String[] {"live.zip", "description.xml", "big.jpg"}) {
            assertTrue(name, new File(WallpaperPaths.getLiveWallpaperDir() + "1003/" + name).length() > 0);
        }
        MyWPActivity mine = child(main, "mywp", MyWPActivity.class);
        // My wallpapers already lists one entry at index 0, so the new download lands at index 1
        // and the count becomes 2.
        assertEquals(2, mine.gridView.getAdapter().getCount());
        assertEquals("1003", ((WallpaperInfo) mine.gridView.getAdapter().getItem(1)).getId());
    }

    @Test
    public void aDownloadChangesOnlyItsOwnWallpapersPage() throws Exception {
        WPClassActivity hot = hot();
        SPDetailsActivity details = open(hot, hot.gridView, 0);
        awaitBigPreview(details);
        // The download starts, and the screen moves to the next item at once, so progress for 1003
        // arrives while another wallpaper is shown.
        details.downloadButton.performClick();
        click(details, R.id.spdetail_main_show_next_resource);
        // Recording starts only after switching items, so it holds just the label changes made
        // while item 1 is on screen.
        List<String> texts = texts(details.downPercentText);
        MyWPActivity mine = child(main, "mywp", MyWPActivity.class);
        // Completion of the 1003 download is observed through the my-wallpapers count reaching 2.
        await("1003 downloaded", () -> mine.gridView.getAdapter().getCount() == 2);
        // Runs any progress updates still posted to the main looper, so none can arrive after the
        // label check below.
        shadowOf(Looper.getMainLooper()).idle();
        // Every recorded text must be the shown item's own download label. An empty list also
        // passes allMatch.
        assertTrue(texts.toString(), texts.stream().allMatch("下载(3KB)"::equals));
        assertEquals(View.VISIBLE, details.downloadButton.getVisibility());
        assertEquals(View.GONE, details.applyButton.getVisibility());
        // Going back to 1003 shows apply, because it was downloaded while another item was on
        // screen.
        click(details, R.id.spdetail_main_show_last_resource);
        assertEquals(View.VISIBLE, details.applyButton.getVisibility());
    }

    @Test
    public void aDownloadTheServerRefusesShowsTheFailureAndKeepsTheButton() throws Exception {
        WPClassActivity hot = hot();
        SPDetailsActivity details = open(hot, hot.gridView, 0);
        ((WallpaperInfo) hot.gridView.getAdapter().getItem(0)).setSourceUrl(server.baseUrl() + "/pack/1003/gone.zip");
        details.downloadButton.performClick();
        String failed = details.getString(R.string.toast_wpdetail_main_download_fail);
        // The failure surfaces only as a toast. The button and label stay as they were, and no
        // folder is created for 1003.
        await("failure toast", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, details.downloadButton.getVisibility());
        assertEquals("下载(3KB)", details.downPercentText.getText().toString());
        assertFalse(new File(WallpaperPaths.getLiveWallpaperDir(), "1003").exists());
    }

    @Test
    public void deletingADownloadedWallpaperRemovesItAndMovesToTheNext() throws Exception {
        WPClassActivity hot = hot();
        SPDetailsActivity details = open(hot, hot.gridView, 0);
        download(details);
        click(details, R.id.spdetails_operation_btn_del_down_resource);
        // Deleting the downloaded wallpaper advances to the next item, here 樱花小径.
        await("moved to the next", () -> "樱花小径".equals(text(details, R.id.spdetail_main_title)));
        File folder = new File(WallpaperPaths.getLiveWallpaperDir(), "1003");
        assertFalse(folder.exists());
        assertEquals(1, child(main, "mywp", MyWPActivity.class).gridView.getAdapter().getCount());
        // Back on 1003 the download button returns. Loading the big preview again must not
        // recreate the deleted install folder.
        click(details, R.id.spdetail_main_show_last_resource);
        assertEquals(View.VISIBLE, details.downloadButton.getVisibility());
        awaitBigPreview(details);
        assertFalse(folder.exists());
    }

    @Test
    public void onlyDownloadedOnesAreDeletedAndDeletingTheLastOfMineCloses() throws Exception {
        WPClassActivity hot = hot();
        SPDetailsActivity online = open(hot, hot.gridView, 0);
        // Deleting a wallpaper that was never downloaded only shows the not-downloaded toast.
        click(online, R.id.spdetails_operation_btn_del_down_resource);
        assertEquals(online.getString(R.string.toast_wpdetail_main_unload_delete), ShadowToast.getTextOfLatestToast());
        download(online);
        // Tab 0 is the my-wallpapers tab.
        main.getTabHost().setCurrentTab(0);
        MyWPActivity mine = child(main, "mywp", MyWPActivity.class);
        // Entry 0 of my wallpapers is the bundled one. Its delete is refused with a toast, and its
        // archive stays on disk.
        SPDetailsActivity bundled = open(mine, mine.gridView, 0);
        click(bundled, R.id.spdetails_operation_btn_del_down_resource);
        assertEquals(bundled.getString(R.string.toast_wpdetail_main_cannot_delete), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(WallpaperPaths.getLiveWallpaperDir() + "lf0001/live.zip").isFile());
        SPDetailsActivity details = open(mine, mine.gridView, 1);
        assertEquals("山谷晨雾", text(details, R.id.spdetail_main_title));
        click(details, R.id.spdetails_operation_btn_del_down_resource);
        // Entry 1 is the last of my wallpapers, so deleting it finishes the details screen instead
        // of moving on. The list drops back to one.
        await("details closed", details::isFinishing);
        assertEquals(1, mine.gridView.getAdapter().getCount());
        assertFalse(new File(WallpaperPaths.getLiveWallpaperDir(), "1003").exists());
    }

    @Test
    public void shareSendsTheTextWithTheBigImageOnlyWhileItIsCached() throws Exception {
        WPClassActivity hot = hot();
        SPDetailsActivity details = open(hot, hot.gridView, 0);
        awaitBigPreview(details);
        // The shared text is the prefix, the share page link, the wallpaper name and the suffix,
        // joined with no separators.
        String text = details.getString(R.string.enjoy_project_prefix) + "http://203.0.113.10/ShareLiveWallpaper.html?source=weibo"
                + "山谷晨雾" + details.getString(R.string.enjoy_project_suffix);
        File big = new File(WallpaperPaths.getWallpaperDir() + "/cache/live_wallpaper/1003/big.jpg");
        Intent send = share(details);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(big), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The boolthsharing button removes the cached big image, as the next assertion shows.
        // After that, share still sends the text but no stream extra.
        click(details, R.id.spdetails_operation_btn_boolthsharing);
        assertFalse(big.exists());
        send = share(details);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void turnButtonMenuAndBackMoveThePanelAndItsButtonsOpenTheirScreens() throws Exception {
        WPClassActivity hot = hot();
        SPDetailsActivity details = open(hot, hot.gridView, 0);
        // The panel opens by giving the main layout a negative left margin equal to the panel
        // width. The width must be positive, so the checks below cannot pass with a zero margin.
        View screen = details.findViewById(R.id.spdetails_layout_main);
        int width = details.findViewById(R.id.spdetails_layout_operation).getWidth();
        assertTrue(width > 0);
        click(details, R.id.spdetail_main_img_turn_layout_operation);
        await("opened by the turn button", () -> leftMargin(screen) == -width);
        key(details, KeyEvent.KEYCODE_MENU);
        await("closed by the menu key", () -> leftMargin(screen) == 0);
        key(details, KeyEvent.KEYCODE_MENU);
        await("opened by the menu key", () -> leftMargin(screen) == -width);
        // With the panel open, Back closes it and does not finish the screen.
        key(details, KeyEvent.KEYCODE_BACK);
        await("closed by the back key", () -> leftMargin(screen) == 0);
        assertFalse(details.isFinishing());
        // The three panel buttons start their screens in this order; getNextStartedActivity
        // consumes one intent per click.
        int[] buttons = {R.id.spdetails_operation_btn_feedback, R.id.spdetails_operation_btn_about, R.id.spdetails_operation_btn_help};
        Class<?>[] screens = {FeedbackActivity.class, AboutProject.class, HelpProject.class};
        for (int i = 0; i < buttons.length; i++) {
            click(details, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        }
        // With the panel closed, Back finishes the details screen.
        key(details, KeyEvent.KEYCODE_BACK);
        assertTrue(details.isFinishing());
    }

    /**
     * Selects tab 1 and walks from the net-state host to its firstview child. It then waits for
     * the first page of 18 cells, which the tests index by position.
     */
    private WPClassActivity hot() throws Exception {
        if (main == null) {
            main = mainScreen();
        }
        main.getTabHost().setCurrentTab(1);
        WPClassActivity hot = child(child(main, "main_tab_hot_wallpaper", WPNetStateActivity.class), "firstview", WPClassActivity.class);
        await("hot list", () -> hot.gridView.getCount() == 18);
        return hot;
    }

    /**
     * Clicks the cell with no view and an id equal to its position, then returns the activity the
     * host started next, cast to the details screen.
     */
    private static SPDetailsActivity open(Activity host, GridView grid, int position) throws Exception {
        grid.performItemClick(null, position, position);
        return (SPDetailsActivity) follow(host);
    }

    /** Downloads once the big preview is in: the download copies it. */
    private static void download(SPDetailsActivity details) throws InterruptedException {
        awaitBigPreview(details);
        details.downloadButton.performClick();
        // The apply button appearing is taken as the sign that the download finished.
        await("downloaded", () -> details.applyButton.getVisibility() == View.VISIBLE);
    }

    /** The gallery shows the big preview (240 px wide; the small one is 120). */
    private static void awaitBigPreview(SPDetailsActivity details) throws InterruptedException {
        // The selected view can be null while the gallery is still laying out, which counts as not
        // loaded yet.
        await("big preview shown", () -> {
            View item = details.gallery.getSelectedView();
            Drawable image = item == null ? null : ((ImageView) item.findViewById(R.id.spdetail_gallery_item_img)).getDrawable();
            return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getWidth() == 240;
        });
    }

    private static Intent share(SPDetailsActivity details) {
        click(details, R.id.spdetails_operation_btn_resource_enjoy);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(details.getString(R.string.enjoy_project_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** Every text the view shows from now on. */
    private static List<String> texts(TextView view) {
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        return texts;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Only a key-down is sent, which is enough for the menu and Back handling checked in this
     * file.
     */
    private static void key(Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static int leftMargin(View view) {
        // The cast assumes the view sits in a RelativeLayout; any other parent throws
        // ClassCastException.
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
