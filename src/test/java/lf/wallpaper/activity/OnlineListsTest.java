/*
 * Exercises the network-backed lists: the paged hot and new grids, the categories tab with one
 * gallery per category, the offline panel, and a server that refuses or never answers. Each tab
 * host is a WPNetStateActivity whose firstview child holds the real list, which tab() digs out
 * after selecting the tab. Paging is triggered by scrollToEnd, which scrolls to the last cell and
 * then calls the grid's scroll listener with an idle state. The server address is read from the
 * lf.wallpaper.server property, so tests point it at closed or silent local sockets and back at
 * the shared server.
 */
package lf.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import lf.live.hjfpgy10.R;
import lf.wallpaper.data.cache.WallpaperCache;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class OnlineListsTest extends AppTest {

    @Test
    public void hotTabShowsHottestPacksWithPreviewsAndPagesToTheEnd() throws Exception {
        MainActivity main = mainScreen();
        WPClassActivity hot = tab(main, 1, "main_tab_hot_wallpaper");
        GridView grid = hot.gridView;
        // Page 1 is 18 items, with at least one cell laid out so the children can be inspected.
        await("page 1", () -> grid.getCount() == 18 && grid.getChildCount() > 0);
        assertEquals(View.GONE, hot.loadingProgress.getVisibility());
        assertEquals(List.of("1003", "1011", "1030"), ids(grid).subList(0, 3));
        assertEquals("山谷晨雾", ((TextView) grid.getChildAt(0).findViewById(R.id.item_gridview_wallpaper_text_title)).getText().toString());
        // Every laid-out cell must show a real bitmap, not a placeholder drawable or a null
        // bitmap.
        await("previews", () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView image = grid.getChildAt(i).findViewById(R.id.item_gridview_wallpaper_image_preview);
                if (!(image.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) image.getDrawable()).getBitmap() == null) {
                    return false;
                }
            }
            return true;
        });
        assertTrue(new File(item(grid, 0).getSmallPath()).isFile());

        // Reaching the end shows the load-more spinner until page 2 adds 12 items, from 18 to 30.
        scrollToEnd(grid);
        assertEquals(View.VISIBLE, hot.loadMoreProgress.getVisibility());
        await("page 2", () -> grid.getCount() == 30);
        assertEquals(View.GONE, hot.loadMoreProgress.getVisibility());
        assertEquals(List.of("1006", "1017"), ids(grid).subList(18, 20));
        assertEquals("1027", item(grid, 29).getId());

        // A third page has nothing, so the list toasts no-more and keeps its 30 items with the
        // spinner hidden.
        scrollToEnd(grid);
        await("no more", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.toast_wpclass_no_more_resource), ShadowToast.getTextOfLatestToast());
        assertEquals(30, grid.getCount());
        assertEquals(View.GONE, hot.loadMoreProgress.getVisibility());
    }

    @Test
    public void theHotListAsksThePageAfterTheTwentyItHolds() throws Exception {
        GridView grid = tab(mainScreen(), 1, "main_tab_hot_wallpaper").gridView;
        await("page 1", () -> grid.getCount() == 18);
        // The first page of 18 is copied 19 more times into the held list, giving 360 items, or 20
        // pages of 18. The next request must therefore ask for page 21.
        List<Object> held = WallpaperCache.getInstance().getCachedWallpapers();
        List<Object> page = new ArrayList<>(held);
        for (int i = 1; i < 20; i++) {
            held.addAll(page);
        }
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        // The socket only accepts and reads the request line; it never answers. The 15 s timeout
        // keeps accept from blocking forever.
        try (ServerSocket next = new ServerSocket(0)) {
            next.setSoTimeout(15000);
            System.setProperty("lf.wallpaper.server", "http://127.0.0.1:" + next.getLocalPort());
            scrollToEnd(grid);
            try (Socket asked = next.accept()) {
                String line = new BufferedReader(new InputStreamReader(asked.getInputStream())).readLine();
                assertTrue(line, line.contains("?pageNum=21&"));
            }
        }
    }

    @Test
    public void newTabFillsItsOwnListNewestFirst() throws Exception {
        MainActivity main = mainScreen();
        GridView grid = tab(main, 2, "main_tab_new_wallpaper").gridView;
        await("page 1", () -> grid.getCount() == 18);
        // The new tab has its own ordering, starting with 1001 rather than the hot list's 1003.
        assertEquals(List.of("1001", "1027", "1004", "1010", "1021"), ids(grid).subList(0, 5));
        scrollToEnd(grid);
        await("page 2", () -> grid.getCount() == 30);
        assertEquals(List.of("1003", "1013"), ids(grid).subList(18, 20));

        // Switching back to hot still starts with 1003, and the new grid keeps its 30 items, so
        // the two lists are held apart.
        GridView hot = tab(main, 1, "main_tab_hot_wallpaper").gridView;
        await("hot page 1", () -> hot.getCount() == 18);
        assertEquals("1003", item(hot, 0).getId());
        assertEquals(30, grid.getCount());
    }

    @Test
    public void categoriesTabRowsOpenTheirCategoryGridWhichPages() throws Exception {
        MainActivity main = mainScreen();
        main.getTabHost().setCurrentTab(3);
        WPNetActivity net = child(child(main, "main_tab_net_wallpeper", WPNetStateActivity.class), "firstview", WPNetActivity.class);
        // All three galleries must have adapters before any row is inspected.
        await("rows", () -> net.contentLayout.getChildCount() == 3 && gallery(net, 2).getAdapter() != null
                && gallery(net, 0).getAdapter() != null && gallery(net, 1).getAdapter() != null);
        assertEquals(View.GONE, net.loadingProgress.getVisibility());
        View row = net.contentLayout.getChildAt(0);
        assertEquals("•自然风光", ((TextView) row.findViewById(R.id.wpnet_item_title)).getText().toString());
        Gallery gallery = gallery(net, 0);
        assertEquals(3, gallery.getCount());
        // Each gallery item is a list of WallpaperInfo, one page of the category.
        assertEquals("1001", ((WallpaperInfo) ((List<?>) gallery.getItemAtPosition(0)).get(0)).getId());
        assertEquals(2, gallery(net, 1).getCount());
        assertEquals(2, gallery(net, 2).getCount());

        // Tapping a row header starts a screen with the category's class_type and name as extras.
        net.contentLayout.getChildAt(2).findViewById(R.id.wpnet_item_relativelayout).performClick();
        Intent header = shadowOf(net).getNextStartedActivity();
        assertEquals("3", header.getStringExtra("class_type"));
        assertEquals("炫彩抽象", header.getStringExtra("network_name"));

        // Page 2 is the last of 3. The tap at five sixths of the width and half the height is
        // aimed at its more control once that control is shown.
        gallery.setSelection(2);
        await("last page", () -> gallery.getSelectedView() != null && gallery.getSelectedView().findViewById(R.id.wpnet_item_gallery_relativelayout_more2).isShown());
        tap(gallery, gallery.getWidth() * 5 / 6, gallery.getHeight() / 2);
        WPClassActivity category = (WPClassActivity) follow(net);
        assertEquals("自然风光", ((TextView) category.findViewById(R.id.wpclass_textview_title)).getText().toString());
        GridView grid = category.gridView;
        // The category grid opens with 9 items, and paging brings it to 11.
        assertEquals(9, grid.getCount());
        scrollToEnd(grid);
        await("page 2 of 18", () -> grid.getCount() == 11);
        assertEquals(List.of("1009", "1019", "1020"), ids(grid).subList(8, 11));
    }

    @Test
    public void offlinePanelOpensWirelessSettingsAndRetriesOnceOnline() throws Exception {
        MainActivity main = mainScreen();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the host show the offline message instead of creating a
        // firstview child.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.getTabHost().setCurrentTab(1);
        WPNetStateActivity state = child(main, "main_tab_hot_wallpaper", WPNetStateActivity.class);
        assertTrue(state.findViewById(R.id.wpnet_web_disconnection_message).isShown());
        assertNull(state.getLocalActivityManager().getActivity("firstview"));

        state.findViewById(R.id.wpnet_web_disconnection_open_web).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(state).getNextStartedActivity().getAction());

        // With the network back, refresh removes the message view and creates the list child,
        // which then loads.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        state.findViewById(R.id.wpnet_web_disconnection_refresh_web).performClick();
        assertNull(state.findViewById(R.id.wpnet_web_disconnection_message));
        GridView grid = child(state, "firstview", WPClassActivity.class).gridView;
        await("list", () -> grid.getCount() == 18);
    }

    @Test
    public void unreachableServerStopsTheSpinnerAndTabsStillWork() throws Exception {
        int closed;
        // The port is bound and then released, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        MainActivity main = mainScreen();
        // The property changes only after mainScreen() returns, so the hot tab's load is what
        // meets the closed port.
        System.setProperty("lf.wallpaper.server", "http://127.0.0.1:" + closed);
        WPClassActivity hot = tab(main, 1, "main_tab_hot_wallpaper");
        await("spinner stops", () -> hot.loadingProgress.getVisibility() == View.GONE);
        assertEquals(0, hot.gridView.getCount());
        assertEquals(View.GONE, hot.loadMoreProgress.getVisibility());
        System.setProperty("lf.wallpaper.server", server.baseUrl());
        GridView fresh = tab(main, 2, "main_tab_new_wallpaper").gridView;
        await("new list", () -> fresh.getCount() == 18);
    }

    @Test
    public void serverTimingOutStopsTheSpinnerAndTabsStillWork() throws Exception {
        // Accepted sockets are kept open so that requests stay pending until the client gives up.
        // They are closed in finally.
        List<Socket> accepted = java.util.Collections.synchronizedList(new ArrayList<>());
        try (ServerSocket silent = new ServerSocket(0)) {
            // The acceptor loops until the server socket closes at the end of the try block.
            // accept then throws, which ends the thread.
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) {
                        accepted.add(silent.accept());
                    }
                } catch (Exception ignored) {
                    // closed
                }
            });
            acceptor.start();
            MainActivity main = mainScreen();
            System.setProperty("lf.wallpaper.server", "http://127.0.0.1:" + silent.getLocalPort());
            WPClassActivity hot = tab(main, 1, "main_tab_hot_wallpaper");
            // The spinner is still up right after the tab opens, and goes away only once the
            // request times out.
            assertEquals(View.VISIBLE, hot.loadingProgress.getVisibility());
            await("spinner stops", () -> hot.loadingProgress.getVisibility() == View.GONE);
            assertEquals(0, hot.gridView.getCount());
            System.setProperty("lf.wallpaper.server", server.baseUrl());
            GridView fresh = tab(main, 2, "main_tab_new_wallpaper").gridView;
            await("new list", () -> fresh.getCount() == 18);
        } finally {
            for (Socket socket : accepted) {
                socket.close();
            }
        }
    }

    private static WPClassActivity tab(MainActivity main, int index, String id) {
        main.getTabHost().setCurrentTab(index);
        return child(child(main, id, WPNetStateActivity.class), "firstview", WPClassActivity.class);
    }

    private static Gallery gallery(WPNetActivity net, int row) {
        return net.contentLayout.getChildAt(row).findViewById(R.id.wpnet_item_gallery);
    }

    /**
     * Down and up at the same point, 50 ms apart, so the gallery sees a tap.
     */
    private static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scrolls the grid to its last item, then reports the scroll's end to the grid's listener. */
    private static void scrollToEnd(GridView grid) throws Exception {
        grid.setSelection(grid.getCount() - 1);
        await("scrolled", () -> grid.getLastVisiblePosition() == grid.getCount() - 1);
        // mOnScrollListener is a private field of AbsListView, read by reflection because GridView
        // offers no getter.
        OnScrollListener listener = ReflectionHelpers.getField(grid, "mOnScrollListener");
        listener.onScrollStateChanged(grid, OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static WallpaperInfo item(GridView grid, int position) {
        return (WallpaperInfo) grid.getAdapter().getItem(position);
    }

    /**
     * Collects ids from the adapter for every item, not only the cells that are laid out.
     */
    private static List<String> ids(GridView grid) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            ids.add(item(grid, i).getId());
        }
        return ids;
    }
}
