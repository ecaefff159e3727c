/*
 * Exercises the main screen's third tab, the video fragment, against the local test server. Camera
 * seed data is edited before sign-in; then the live-plan and recordings lists, the camera popup
 * and the player are driven and read. videoTab signs in by hand so the test keeps the
 * ActivityController that configuration changes need. rows flattens each visible row into texts
 * joined by '|', which the assertions compare as whole strings. pullUp sends real touch events, so
 * the pull-to-refresh view runs its own gesture handling.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanreren.weitongnian.fragment.VideoFragment;
import com.lanreren.weitongnian.view.MyVideoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.Callable;

/** The video tab: cameras, live plan, recordings, player. A tall screen shows every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class VideoJobsTest {

    /**
     * Set by videoTab; the orientation tests apply configuration changes through it to the same
     * MainActivity.
     */
    private ActivityController<MainActivity> controller;

    @Rule
    public final TestRule app = AppHost.freshInstall();

    private static JsonObject camera(int index) throws Exception {
        // Uses MainScreenJobsTest's seed accessor, so edits change the same live seed the server
        // answers from.
        return MainScreenJobsTest.seed().getAsJsonArray("cameras").get(index).getAsJsonObject();
    }

    /** Signs in as AppHost.signIn does, keeping the controller, and opens the video tab. */
    private MainActivity videoTab() throws Exception {
        android.app.Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_uid_input)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_passwd_input)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] next = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (next[0] = AppHost.nextStarted()) != null, 5000));
        // Built through Robolectric rather than AppHost.start, so the controller is kept in the
        // field.
        controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // Lets the main screen load before tab 2, the video tab, is clicked.
        AppHost.idle(500);
        ((ViewGroup) controller.get().fragmentLayout.getTabLayout()).getChildAt(2).performClick();
        return controller.get();
    }

    /** Waits for the condition, the clock going on so that the screen is laid out. */
    private static boolean shows(Callable<Boolean> condition) throws Exception {
        // Advancing the clock 20 ms on each poll lets queued layout passes run, so child counts
        // and texts reflect the latest reply.
        return AppHost.idleUntil(() -> {
            AppHost.advance(20);
            return condition.call();
        }, 5000);
    }

    private static VideoFragment video(MainActivity main) {
        return (VideoFragment) main.fragments.get(2);
    }

    /** The list of the live plan (0) or of the recordings (1). */
    private static PullToRefreshListView list(MainActivity main, int page) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) video(main).tabLayout.getViewPager().getAdapter();
        // Both pages' layouts use the video_living_list id, so the page index alone picks the
        // list.
        return (PullToRefreshListView) pages.getItem(page).getView().findViewById(R.id.video_living_list);
    }

    /** The rows' texts, a row a line, each text followed by "|". */
    private static String rows(PullToRefreshListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getRefreshableView().getChildCount(); i++) {
            texts(list.getRefreshableView().getChildAt(i), out);
            // A newline follows a row only if that row added text, because only then does the
            // buffer end in '|'. A row with texts A and B gives "A|B|\n"; a row with no visible
            // text adds nothing.
            out.append(out.length() > 0 && out.charAt(out.length() - 1) == '|' ? "\n" : "");
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden views and views whose class name contains pulltorefresh are skipped along with
        // their children; the rest are read depth first, in child order.
        if (view.getVisibility() == View.VISIBLE && !view.getClass().getName().contains("pulltorefresh")) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                out.append(((TextView) view).getText()).append('|');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A finger drags the list up from its bottom edge and lets go. */
    private static void pullUp(PullToRefreshListView list) {
        // Advancing first lets the list be laid out, so its width and height are set.
        AppHost.advance(500);
        long t = SystemClock.uptimeMillis();
        // Starts at the middle, 5 px above the bottom. The finger moves up 40 px every 10 ms for
        // 10 steps, 400 px in all, and lifts at 120 ms.
        float x = list.getWidth() / 2f, y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    private static VideoView screen(MainActivity main) {
        // The VideoView is the player view's first child.
        return (VideoView) ((ViewGroup) main.findViewById(R.id.video_fragment_media_view)).getChildAt(0);
    }

    @Test
    public void livePlanIsSortedOnlyTheLiveRowPlaysAndTheChosenCameraReloadsBothLists() throws Exception {
        // An all-day plan, seeded second, is live now. A 23:59–23:59 plan has not started. The
        // list must put the live plan first.
        camera(0).add("plans", JsonParser.parseString("[{'id': 7, 'name': '午后活动', 'startTime': '23:59', 'endTime': '23:59'},"
                + " {'id': 8, 'name': '全天直播', 'startTime': '00:00', 'endTime': '23:59'}]"));
        camera(1).addProperty("type", "1");
        // A dated recording marks the second camera's list, so the switch to it can be seen.
        camera(1).getAsJsonArray("recordings").get(0).getAsJsonObject().addProperty("date", "2016-03-07");
        MainActivity main = videoTab();
        PullToRefreshListView live = list(main, 0);
        assertTrue(shows(() -> rows(live).contains("午后活动")));
        String today = com.lanreren.weitongnian.util.DateFormatter.getMonthDay();
        // The expected row texts: the live row first, each with today's month-day and its status.
        assertEquals("全天直播|" + today + "|00:00~23:59|直播中|\n午后活动|" + today + "|23:59~23:59|未开始|\n", rows(live));
        shadowOf(live.getRefreshableView()).clickFirstItemContainingText("午后活动");
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
        // Tapping a plan that has not started only toasts; the player gets no URI.
        assertNull(shadowOf(screen(main)).getVideoURIString());
        shadowOf(live.getRefreshableView()).clickFirstItemContainingText("全天直播");
        assertEquals(System.getProperty("weitongnian.server") + "/files/live.m3u8", shadowOf(screen(main)).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(screen(main)).getCurrentVideoState());

        // of the two type "1" cameras the first is the current one; the camera popup switches
        // once its recordings are listed, and each list is read when the new camera's reply shows
        assertTrue(shows(() -> rows(list(main, 1)).contains("2016-03-07|户外游戏")));
        assertEquals("101", MainActivity.currentUser.getCurrentCamera());
        assertFalse(main.cameras.get(1).isSelect());
        shadowOf(main).clickMenuItem(R.id.action_video);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cameras = (ListView) popup.getContentView().findViewById(R.id.main_camera_list);
        // Waits until the popup's list has laid out both cameras.
        assertTrue(shows(() -> cameras.getChildCount() == 2));
        shadowOf(cameras).clickFirstItemContainingText("操场");
        assertFalse(popup.isShowing());
        assertEquals("102", MainActivity.currentUser.getCurrentCamera());
        assertFalse(main.cameras.get(0).isSelect());
        assertTrue(main.cameras.get(1).isSelect());
        // The recordings list shows the switched camera's one recording, with its date header.
        assertTrue(shows(() -> rows(list(main, 1)).equals("2016-03-07|户外游戏|03-07|10:00~11:00|看回放|\n")));
        // The live list now shows the switched camera's plan; the pattern leaves the date and
        // status open.
        assertTrue(shows(() -> rows(live).matches("户外游戏\\|[^\\n]*\\|10:00~11:00\\|[^\\n]*\\n")));
    }

    @Test
    public void recordingsArePagedWithDateHeadersAndPlayPauseSeekAndGoFullScreen() throws Exception {
        JsonArray recordings = new JsonArray();
        for (int id = 1; id <= 10; id++) {
            // Ten recordings, two per day: (id + 1) / 2 puts ids 1–2 on 03-01 up to ids 9–10 on
            // 03-05. Odd ids start at 08:00, even ids at 10:00, and id 10 has an empty uri.
            recordings.add(JsonParser.parseString("{'id': " + id + ", 'name': '活动" + id + "', 'date': '2016-03-0" + (id + 1) / 2
                    + "', 'startTime': '" + (id % 2 == 1 ? "08:00" : "10:00") + "', 'endTime': '11:00', 'uri': '"
                    + (id == 10 ? "" : "/files/video.m3u8") + "'}"));
        }
        camera(0).add("recordings", recordings);
        MainActivity main = videoTab();
        ((ViewGroup) video(main).tabLayout.getTabLayout()).getChildAt(1).performClick();
        // Child 1 of the fragment's tab bar opens the recordings page.
        PullToRefreshListView recorded = list(main, 1);
        ListView rows = recorded.getRefreshableView();
        // getCount is 2 more than the recordings shown: 8 on the first page, 10 after the second.
        assertTrue(shows(() -> rows.getCount() == 8 + 2));
        // Newest first: only the first row of each date carries the date header.
        assertTrue(rows(recorded).startsWith("2016-03-05|活动10|03-05|10:00~11:00|看回放|\n活动9|03-05|08:00~11:00|看回放|\n"
                + "2016-03-04|活动8|"));
        pullUp(recorded);
        assertTrue(shows(() -> rows.getCount() == 10 + 2));
        pullUp(recorded);
        // The third pull finds nothing: the view refreshes, then stops with the count unchanged.
        assertTrue(recorded.isRefreshing());
        assertTrue(shows(() -> !recorded.isRefreshing()));
        assertEquals(12, rows.getCount());
        // Resetting makes sure the toast checked next comes from this pull.
        ShadowToast.reset();
        pullUp(recorded);
        AppHost.advance(600);
        assertEquals("没有更多记录", ShadowToast.getTextOfLatestToast());
        assertFalse(recorded.isRefreshing());

        shadowOf(rows).clickFirstItemContainingText("活动10");
        // The recording with an empty uri only toasts.
        assertEquals("无法播放", ShadowToast.getTextOfLatestToast());
        shadowOf(rows).clickFirstItemContainingText("活动9");
        ShadowVideoView video = shadowOf(screen(main));
        assertEquals(System.getProperty("weitongnian.server") + "/files/video.m3u8", video.getVideoURIString());
        video.setDuration(90000);
        // The shadow never prepares by itself, so the duration is set and the prepared callback is
        // called by hand.
        video.getOnPreparedListener().onPrepared(null);
        MyVideoPlayer player = (MyVideoPlayer) main.findViewById(R.id.video_fragment_media_view);
        player.findViewById(R.id.mediacontroller_pause).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        player.findViewById(R.id.mediacontroller_pause).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.onProgressChanged((SeekBar) player.findViewById(R.id.mediacontroller_progress), 50, true);
        // Progress 50 seeks to 45000 ms, half the 90000 ms duration.
        assertEquals(45000, screen(main).getCurrentPosition());

        player.findViewById(R.id.textView_quanping).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        // The landscape qualifier changes the resources' configuration; that configuration is then
        // applied through the controller.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertEquals(View.GONE, main.fragmentLayout.getTabLayout().getVisibility());
        assertEquals(View.GONE, video(main).tabLayout.getVisibility());
        assertFalse(main.getSupportActionBar().isShowing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        assertEquals("退出全屏", ((TextView) player.findViewById(R.id.textView_quanping)).getText().toString());
        // a recording played to its end leaves the recordings' picture over the player
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, video(main).getView().findViewById(R.id.image_video_bg).getVisibility());
    }

    @Test
    public void aClassWithoutCamerasShowsNoCamera() throws Exception {
        // An empty cameras array leaves the class with no camera.
        MainScreenJobsTest.seed().add("cameras", new JsonArray());
        MainActivity main = videoTab();
        AppHost.idle(500);
        assertEquals("", MainActivity.currentUser.getCurrentCamera());
        assertEquals(View.VISIBLE, video(main).getView().findViewById(R.id.no_data).getVisibility());
        // turned to landscape and back, the tab still shows no camera under the main tab bar
        for (String turn : new String[] {"+land", "+port"}) {
            RuntimeEnvironment.setQualifiers(turn);
            controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        }
        assertEquals(View.VISIBLE, main.fragmentLayout.getTabLayout().getVisibility());
        assertEquals(View.VISIBLE, video(main).getView().findViewById(R.id.no_data).getVisibility());
    }
}
