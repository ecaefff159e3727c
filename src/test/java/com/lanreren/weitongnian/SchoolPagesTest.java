/*
 * Drives the school-info screens end to end under Robolectric, against a local test server whose
 * seed JSON each test edits before opening the screen. Each test signs in and opens a More-menu
 * entry through open. It then checks views, private fields read by reflection through field, and
 * the toasts and dialogs Robolectric's shadows record. Seed edits come before open so that the
 * screen's first request already sees them. Tests that close a screen also check that the screen's
 * own Volley RequestQueue stops on destroy.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.RequestQueue;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanreren.weitongnian.view.ImagePicker;
import com.lanreren.weitongnian.view.MyVideoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The school's pages reached from the school-info menu: profile, news and its details,
 * timetable and weekly menus.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolPagesTest {

    @Rule
    public final TestRule app = AppHost.freshInstall();

    /** The server stand-in's seed data, which the tests change to make their input. */
    static JsonObject seed() throws Exception {
        // The server object is found through a system property, and api.store.seed is then reached
        // by reflection. The returned object is the live seed, so a test's edits to it change the
        // replies the screens get afterwards.
        Object server = System.getProperties().get("weitongnian.server.instance");
        return (JsonObject) field(field(field(server, "api"), "store"), "seed");
    }

    /**
     * Returns the named field's value from the object's own class or the nearest superclass that
     * declares it, so inherited private fields are found too.
     */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Private fields such as screens' queues and the viewer's pager can only be read
                // after this.
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // Object's superclass is null, so the search stops at Object and rethrows there
                // instead of looping forever.
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /** A pull released on the list, as the pull-to-refresh view hands it to its listener. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(PullToRefreshBase view, boolean up) throws Exception {
        // The view may hold the one-way listener or the two-way one. The one-way listener wins
        // when it is set; otherwise up picks which of the two-way listener's methods runs.
        Object one = field(view, "mOnRefreshListener");
        PullToRefreshBase.OnRefreshListener2 two = (PullToRefreshBase.OnRefreshListener2) field(view, "mOnRefreshListener2");
        view.setRefreshing(false);
        if (one != null) {
            ((PullToRefreshBase.OnRefreshListener) one).onRefresh(view);
        } else if (up) {
            // For the news list, a pull up loads the next page and a pull down reloads from the
            // first page, as the paging test below shows.
            two.onPullUpToRefresh(view);
        } else {
            two.onPullDownToRefresh(view);
        }
    }

    /** Signs in and opens the school-info menu entry. */
    private static Activity open(int entry) throws Exception {
        AppHost.signIn();
        // Gives sign-in time to finish before the intents it started are drained.
        AppHost.idle(500);
        // Throws away every intent started so far, so followNext below sees only the one the menu
        // click starts.
        while (AppHost.nextStarted() != null) {
        }
        Activity more = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        more.findViewById(entry).performClick();
        // Waits up to 3000 ms for the activity the click starts; callers cast it to the screen
        // they expect.
        return AppHost.followNext(3000);
    }

    /** Closes the screen as Android does; true once its own request queue has stopped. */
    static boolean queueStopsOnClose(Activity screen, String queue) throws Exception {
        // The queue is taken from the named field before the screen is destroyed, so that the same
        // object can be checked afterwards.
        RequestQueue own = (RequestQueue) field(screen, queue);
        AppHost.destroy(screen);
        return AppHost.queueStopped(own);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 5000 ms while AppHost idles. Expected strings in the tests join the views'
     * texts with \n and are matched with contains.
     */
    private static boolean screenHas(Activity a, String text) throws Exception {
        return AppHost.idleUntil(() -> AppHost.screenText(a).contains(text), 5000);
    }

    /**
     * Returns the latest dialog after checking that it is a showing ImagePicker whose pager is on
     * the given position, so callers can read its fields.
     */
    private static ImagePicker shownViewer(int position) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ImagePicker && d.isShowing());
        assertEquals(position, ((ViewPager) field(d, "pager")).getCurrentItem());
        return (ImagePicker) d;
    }

    @Test
    public void schoolProfileShowsTheHeaderAndItsThreeTabs() throws Exception {
        // The appended HTML carries digits, a percent sign, '#' and '?'. The second tab's WebView
        // must get it unchanged at the end of its loaded data.
        String adv = seed().getAsJsonObject("school").get("advInfo").getAsString() + "<p>出勤率98% #1 ?</p>";
        seed().getAsJsonObject("school").addProperty("advInfo", adv);
        AboutSchoolActivity about = (AboutSchoolActivity) open(R.id.more_item_school_info);
        assertTrue(screenHas(about, "阳光幼儿园"));
        // The loading dialog must be closed once the school's data is on screen.
        assertFalse(about.loadingDialog.isShowing());
        assertEquals("010-62345678", text(about, R.id.textView_phone));
        assertEquals("北京市海淀区学院路1号", text(about, R.id.textView_adress));
        assertTrue(AppHost.screenText(about).contains("阳光幼儿园创办于2005年"));

        // Tapping the phone number starts a dial intent with a tel: URI, not a call.
        about.findViewById(R.id.textView_phone).performClick();
        Intent dial = AppHost.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-62345678", dial.getDataString());

        ((ViewGroup) about.fragmentLayout.getTabLayout()).getChildAt(1).performClick();
        // Child 1 of the tab bar is the second tab, the one with the WebView.
        AppHost.idle(300);
        WebView web = about.fragments.get(1).getView().findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith(adv));

        ((ViewGroup) about.fragmentLayout.getTabLayout()).getChildAt(2).performClick();
        AppHost.idle(300);
        GridView grid = about.fragments.get(2).getView().findViewById(R.id.gridView);
        // Clicking grid position 1 must open the image viewer with its pager on that same
        // position.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        shownViewer(1);
    }

    @Test
    public void profileShowsNoInfoForBlanksAndItsLoadingDialogClosesOnServerErrorAndRet4() throws Exception {
        // A whitespace-only address and an empty base info both count as blank. The address then
        // shows 暂无信息 and the first tab shows its cover view.
        seed().getAsJsonObject("school").addProperty("address", " ");
        seed().getAsJsonObject("school").addProperty("baseInfo", "");
        AboutSchoolActivity about = (AboutSchoolActivity) open(R.id.more_item_school_info);
        // There is no unique text to wait for, so the wait is on the reply being stored.
        assertTrue(AppHost.idleUntil(() -> about.schoolData != null, 5000));
        assertEquals("暂无信息", text(about, R.id.textView_adress));
        assertEquals(View.VISIBLE, about.fragments.get(0).getView().findViewById(R.id.contact_result_cover).getVisibility());

        // Without the photos key the server's reply is an error. The new screen must toast the
        // network failure and still close its loading dialog.
        seed().getAsJsonObject("school").remove("photos");
        AboutSchoolActivity failed = (AboutSchoolActivity) AppHost.start(new Intent(about, AboutSchoolActivity.class));
        assertTrue(AppHost.idleUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(failed.loadingDialog.isShowing());

        // The account signs in elsewhere: the token that the app holds is no longer valid.
        new URL(System.getProperty("weitongnian.server") + "/user/login?uname=13800000000&passwd=123456&role=2").openStream().close();
        AboutSchoolActivity signedOut = (AboutSchoolActivity) AppHost.start(new Intent(about, AboutSchoolActivity.class));
        assertTrue(AppHost.idleUntil(() -> !signedOut.loadingDialog.isShowing(), 5000));
        assertEquals("您的账号已在其它地方登陆！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_confirm) != null);
    }

    @Test
    public void newsListShowsRowsAndOpensThePhotoDetail() throws Exception {
        TrendsActivity trends = (TrendsActivity) open(R.id.more_item_school_dynamic);
        // Three rows: a text-only item, a photo item showing 共3张, and the video item.
        assertTrue(screenHas(trends, "家长开放日安排\n2016-03-20 09:00\n植树节活动\n2016-03-12 11:30\n共3张\n春季亲子运动会"));
        ListView list = trends.listView.getRefreshableView();

        // Positions count the pull-to-refresh header at 0, so position 2 is the second row, the
        // photo item.
        list.performItemClick(null, 2, 2);
        Activity detail = AppHost.followNext(1000);
        // An item with photos opens TrendsNoVideoActivity.
        assertEquals(TrendsNoVideoActivity.class, detail.getClass());
        assertEquals("植树节活动", text(detail, R.id.school_video_title));
        assertEquals("2016-03-12 11:30", text(detail, R.id.school_video_time));
        assertEquals("孩子们在园内种下了小树苗，并给它们挂上了自己的名牌。", text(detail, R.id.school_video_content));
        assertEquals("共3张", text(detail, R.id.count_textView));
        detail.findViewById(R.id.icon_imageView).performClick();
        // Tapping the picture opens the viewer on page 0, holding all three photos.
        assertEquals(3, ((java.util.List<?>) field(shownViewer(0), "imageList")).size());

        list.performItemClick(null, 1, 1);
        Activity textOnly = AppHost.followNext(1000);
        assertEquals("家长开放日安排", text(textOnly, R.id.school_video_title));
        // Position 1 is the first row, the text-only item, whose detail hides the image area.
        assertEquals(View.GONE, textOnly.findViewById(R.id.image_layout).getVisibility());
        // The first detail screen is the one closed here, not the text-only one.
        assertTrue(queueStopsOnClose(detail, "requestQueue"));
    }

    @Test
    public void newsPagesUpUntilAnEmptyPageThenSaysNoMoreAndPullDownReloads() throws Exception {
        JsonArray dynamics = seed().getAsJsonArray("dynamics");
        // Ten copies of the third seed item with ids 4 to 13 make 13 items. The first page holds
        // 10, led by id 13.
        for (int id = 4; id <= 13; id++) {
            JsonObject d = dynamics.get(2).getAsJsonObject().deepCopy();
            d.addProperty("id", id);
            d.addProperty("title", "动态" + id);
            dynamics.add(d);
        }
        TrendsActivity trends = (TrendsActivity) open(R.id.more_item_school_dynamic);
        assertTrue(AppHost.idleUntil(() -> trends.items.size() == 10, 5000));
        assertEquals("动态13", trends.items.get(0).getTitle());

        // The second page holds the remaining 3, ending with the original video item at index 12.
        pull(trends.listView, true);
        assertTrue(AppHost.idleUntil(() -> trends.items.size() == 13, 5000));
        assertEquals("春季亲子运动会", trends.items.get(12).getTitle());

        pull(trends.listView, true);
        // An empty third page sets noMoreData and leaves the 13 items. The empty-result cover
        // stays hidden because the list is not empty.
        assertTrue(AppHost.idleUntil(() -> trends.noMoreData, 5000));
        assertEquals(13, trends.items.size());
        assertEquals(View.GONE, trends.resultCover.getVisibility());

        pull(trends.listView, true);
        // With noMoreData set, a pull up only shows a toast, which needs the clock advanced to
        // appear.
        AppHost.advance(600);
        assertEquals("没有更多记录", ShadowToast.getTextOfLatestToast());

        pull(trends.listView, false);
        // A pull down clears noMoreData and replaces the list with the first 10 items.
        assertTrue(AppHost.idleUntil(() -> !trends.noMoreData && trends.items.size() == 10, 5000));
    }

    @Test
    public void videoNewsDetailShowsThePlayerAndFillsTheScreenInLandscape() throws Exception {
        TrendsActivity trends = (TrendsActivity) open(R.id.more_item_school_dynamic);
        assertTrue(AppHost.idleUntil(() -> trends.items.size() == 3, 5000));
        // Position 3, after the header, is the third row, the video item.
        trends.listView.getRefreshableView().performItemClick(null, 3, 3);
        Intent started = AppHost.nextStarted();
        // Built through a controller instead of AppHost, so that configuration changes can be
        // applied to this same activity.
        ActivityController<TrendsVideoActivity> controller = Robolectric.buildActivity(TrendsVideoActivity.class, started).setup();
        TrendsVideoActivity video = controller.get();
        assertEquals("春季亲子运动会", text(video, R.id.school_video_title));
        assertEquals("2016-03-05 16:00", text(video, R.id.school_video_time));
        assertTrue(text(video, R.id.school_video_content).startsWith("3月5日，我园举行了春季亲子运动会"));

        MyVideoPlayer player = video.findViewById(R.id.video_media_view1);
        // Tapping play hands the VideoView, the player's first child, the server's m3u8 URL.
        player.findViewById(R.id.video_fragment_media_play_icon).performClick();
        assertEquals(System.getProperty("weitongnian.server") + "/files/video.m3u8",
                shadowOf((VideoView) player.getChildAt(0)).getVideoURIString());

        // The full-screen button only requests landscape; the configuration change itself is
        // applied by hand below.
        player.findViewById(R.id.textView_quanping).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        Configuration landscape = new Configuration(video.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The same instance means the activity handles the orientation change itself instead of
        // being recreated, so its views and player stay.
        assertSame(video, controller.get());
        assertEquals(View.GONE, video.findViewById(R.id.include).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.school_video_title_layout).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        assertEquals("退出全屏", text(video, R.id.textView_quanping));

        player.findViewById(R.id.textView_quanping).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        assertEquals(View.VISIBLE, video.findViewById(R.id.include).getVisibility());
        // Back in portrait the player is 200 dp high, converted with the screen density: at
        // density 2.0 that is 400 px.
        assertEquals((int) (MainActivity.screenDensity * 200), player.getLayoutParams().height);
        RequestQueue queue = (RequestQueue) field(video, "requestQueue");
        // Runs the rest of the lifecycle, after which the screen's own queue must be stopped.
        controller.pause().stop().destroy();
        assertTrue(AppHost.queueStopped(queue));
    }

    /** Index of the weekday the timetable and menus open on: today, or Monday at weekends. */
    private static int todayIndex() {
        // getValue is 1 for Monday up to 7 for Sunday. Wednesday (3) gives index 2, while Saturday
        // (6) and Sunday (7) both give 0.
        int day = LocalDate.now().getDayOfWeek().getValue();
        return day <= 5 ? day - 1 : 0;
    }

    @Test
    public void timetableOpensOnTodayAndEachDayButtonShowsThatDaysCourses() throws Exception {
        // Each weekday's own 09:30 course, by index from Monday; the 08:30 morning activity is the
        // same every day.
        String[] own = {"语言：绘本阅读", "数学：认识图形", "科学：种子发芽", "音乐：小星星", "社会：我的家"};
        CoursesActivity courses = (CoursesActivity) open(R.id.more_item_course);
        int today = todayIndex();
        assertTrue(screenHas(courses, "09:30~10:00\n" + own[today]));
        assertEquals(today, courses.viewPager.getCurrentItem());
        assertTrue(courses.dayButtons[today].isSelected());

        // Picks Friday (4) unless today is Friday, then Monday, so the click always moves to
        // another day.
        int other = today == 4 ? 0 : 4;
        courses.dayButtons[other].performClick();
        assertTrue(screenHas(courses, "08:30~09:00\n晨间活动\n09:30~10:00\n" + own[other]));
        assertEquals(other, courses.viewPager.getCurrentItem());
        for (int i = 0; i < 5; i++) {
            // Only the clicked day's button stays selected.
            assertEquals(i == other, courses.dayButtons[i].isSelected());
        }
    }

    @Test
    public void weeklyMenusShowFiveMealsAndMoveByWeeks() throws Exception {
        // Both edits are on menus[0], Monday's menu. The blank midafternoon name and the missing
        // midmorning must both show 暂无数据 when Monday is shown.
        seed().getAsJsonArray("menus").get(0).getAsJsonObject().getAsJsonObject("midafternoon").addProperty("foods_name", "");
        seed().getAsJsonArray("menus").get(0).getAsJsonObject().remove("midmorning");
        Activity diet = open(R.id.more_item_food);
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM月dd日");
        // getValue() % 7 - 1 is the number of days back to Monday. Wednesday gives 3 - 1 = 2 and
        // Monday 0, but Sunday gives 7 % 7 - 1 = -1, so minusDays(-1) moves to the next day, a
        // Monday.
        LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() % 7 - 1);
        // The current week's title starts with 菜谱, while the titles after a week button use 食谱.
        assertEquals("菜谱(" + md.format(monday) + "~" + md.format(monday.plusDays(4)) + ")", text(diet, R.id.title));
        // The lunch expected is from today's menu, the day the screen opens on.
        String lunch = seed().getAsJsonArray("menus").get(todayIndex()).getAsJsonObject()
                .getAsJsonObject("lunch").get("foods_name").getAsString();
        assertTrue(screenHas(diet, "中餐\n" + lunch + "\n下午加餐"));

        // Moving a week selects the Monday button. The checks that follow show Monday's edited
        // menu again.
        diet.findViewById(R.id.diet_next_week_btn).performClick();
        monday = monday.plusDays(7);
        assertEquals("食谱(" + md.format(monday) + "~" + md.format(monday.plusDays(4)) + ")", text(diet, R.id.title));
        assertTrue(diet.findViewById(R.id.diet_monday_btn).isSelected());
        assertTrue(screenHas(diet, "早餐\n小米粥、鸡蛋\n上午加餐\n暂无数据\n中餐\n米饭、番茄炒蛋、青菜豆腐汤\n下午加餐\n暂无数据\n晚餐\n肉末面条"));

        diet.findViewById(R.id.diet_prev_week_btn).performClick();
        diet.findViewById(R.id.diet_prev_week_btn).performClick();
        // Two steps back from next week land one week before the current one: +7 then -14 days.
        monday = monday.minusDays(14);
        assertEquals("食谱(" + md.format(monday) + "~" + md.format(monday.plusDays(4)) + ")", text(diet, R.id.title));
        // This screen keeps its queue in a field named volleyQueue.
        assertTrue(queueStopsOnClose(diet, "volleyQueue"));
    }
}
