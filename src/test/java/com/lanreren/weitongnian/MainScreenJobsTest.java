/*
 * Signs in and checks the main screen: toolbar title, drawer, tabs and the toolbar action each tab
 * shows. It also checks publishing, adding a child, the double-back exit, recreation, the home
 * tab's data and shortcuts, and notifications raised by push broadcasts. Test data is read and
 * changed by reflection on the server object published in the system property
 * weitongnian.server.instance. store() follows its api and store fields, and seed() then follows
 * the store's seed field. opens and startedFor take started intents from Robolectric's queue one
 * at a time, so each click must be matched by exactly one read.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.lanreren.weitongnian.fragment.HomeFragment;
import com.lanreren.weitongnian.javabean.HomeData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The main screen after login (tabs, drawer, each tab's toolbar action, back to exit), the home
 * tab and its school-info menu, and push notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    @Rule
    public final TestRule app = AppHost.freshInstall();

    /** A field of the server stand-in's objects. */
    static Object field(Object owner, String name) throws Exception {
        // access makes the private field readable; getDeclaredField looks only at the owner's own
        // class, not its superclasses.
        return access(owner, name).get(owner);
    }

    private static Field access(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object store() throws Exception {
        // Throws if the property is unset or if the api or store field is not found.
        return field(field(System.getProperties().get("weitongnian.server.instance"), "api"), "store");
    }

    static JsonObject seed() throws Exception {
        return (JsonObject) field(store(), "seed");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Class<?> started(Intent intent) throws Exception {
        // Works only for explicit intents; an intent without a component gives getComponent() null
        // and the call throws.
        return Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Clicks the tab by its index among the tab layout's children, then idles 300 ms so the switch
     * and the toolbar menu update settle.
     */
    private static void clickTab(MainActivity main, int index) throws Exception {
        ((ViewGroup) main.fragmentLayout.getTabLayout()).getChildAt(index).performClick();
        AppHost.idle(300);
    }

    private static boolean actionShown(MainActivity main, int id) {
        // The id must be in the toolbar's menu, or findItem returns null and the call throws.
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id).isVisible();
    }

    /** Clicks each view in turn; each starts its screen. */
    private static void opens(Activity activity, int[] ids, Class<?>... screens) throws Exception {
        // ids and screens are paired by index, so screens needs at least as many entries as ids.
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i], started(AppHost.nextStarted()));
        }
    }

    private static Class<?> startedFor(MainActivity main, int requestCode) throws Exception {
        // Reads only intents started for a result, and checks the request code before returning
        // the started class.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return started(next.intent);
    }

    @Test
    public void mainScreenShowsTheSchoolTabsDrawerAndEachTabsToolbarAction() throws Exception {
        MainActivity main = (MainActivity) AppHost.signIn();
        AppHost.idle(500);
        assertEquals("阳光幼儿园", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("王老师", text(main, R.id.draw_name_text));
        assertEquals("13800000000", text(main, R.id.draw_phone_text));
        for (int id : new int[] {R.id.draw_head_img, R.id.draw_item1}) {
            main.findViewById(id).performClick();
            // Both the head image and the first drawer item must start the config screen with
            // request code 8.
            assertEquals(ConfigActivity.class, startedFor(main, 8));
        }
        opens(main, new int[] {R.id.draw_item2, R.id.draw_item3, R.id.draw_item4},
                JifenActivity.class, FeedBackActivity.class, AboutActivity.class);
        // Walking tabs 3 down to 0 checks every tab against all three actions: edit only on tab 1,
        // video only on tab 2, add child only on tab 3.
        for (int i = 3; i >= 0; i--) {
            clickTab(main, i);
            assertEquals(i, main.fragmentLayout.getCurrentPosition());
            assertEquals(i == 1, actionShown(main, R.id.action_edit));
            assertEquals(i == 2, actionShown(main, R.id.action_video));
            assertEquals(i == 3, actionShown(main, R.id.action_add_child));
        }

        clickTab(main, 1);
        int[] entries = {R.id.main_add_class_word_layout, R.id.main_add_class_img_layout, R.id.main_add_class_video_layout};
        Class<?>[] publish = {NewClassGroupActivity.class, NewClassGroupActivity.class, NewClassGroupVideoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // The edit action opens a fresh popup, so it is clicked again on each pass before an
            // entry is picked.
            shadowOf(main).clickMenuItem(R.id.action_edit);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(entries[i]).performClick();
            // Picking an entry must close the popup and start the publish screen with request code
            // 10; word and image entries share one screen.
            assertFalse(popup.isShowing());
            assertEquals(publish[i], startedFor(main, 10));
        }

        clickTab(main, 3);
        shadowOf(main).clickMenuItem(R.id.action_add_child);
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddChildActivity.class, started(add.intent));
        assertEquals(15, add.requestCode);
        // meanwhile the child is added on the server; result 1 reloads the children tab
        new URL(System.getProperty("weitongnian.server") + "/class/add_child?uid=1001&token="
                + MainActivity.currentUser.getToken() + "&name=" + URLEncoder.encode("刘星", "UTF-8")).openStream().close();
        // The child was added by a direct HTTP call, so the name must still be absent here; only
        // result 1 below can make the tab reload and show it.
        assertFalse(AppHost.screenText(main).contains("刘星"));
        shadowOf(main).receiveResult(add.intent, 1, null);
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(main).contains("刘星"), 5000));
    }

    @Test
    public void backTwiceWithin2500MsExits() throws Exception {
        MainActivity main = (MainActivity) AppHost.signIn();
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            main.onBackPressed();
            // The toast log is reset on each pass, so the text checked is the toast from this
            // press.
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // After the first press 2600 ms passes, beyond the 2500 ms window, so the second press
            // only warns again. After it just 1000 ms passes, so the third press finishes the
            // screen.
            AppHost.advance(i == 0 ? 2600 : 1000);
        }
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenStopsTheOldQueueAndOnceClosedNoStaticHoldsItsViews() throws Exception {
        MainActivity main = (MainActivity) AppHost.signIn();
        // requestQueue is static, so the first instance's queue is kept here to check once the
        // screen is re-created.
        RequestQueue first = MainActivity.requestQueue;
        Activity again = AppHost.recreate(main);
        assertTrue(AppHost.queueStopped(first));
        // The re-created screen must load the home data again; 4 is the attendance total shown.
        assertTrue(AppHost.idleUntil(() -> text(again, R.id.attendance_content_time1).equals("4"), 5000));
        AppHost.destroy(again);
        // a view kept in a static field would keep the closed screen alive
        for (Field field : HomeFragment.class.getDeclaredFields()) {
            // A View held in a static field of HomeFragment after destroy would keep the closed
            // screen reachable, so every static field is checked.
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                assertFalse(field.getName(), field.get(null) instanceof View);
            }
        }
    }

    @Test
    public void homeTabShowsTeacherAttendanceAndWeatherAndSendsThePushId() throws Exception {
        // today one child has arrived and one is absent
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // today uses the app's yyyy-MM-dd form so it can be compared with the shown attendance
        // date.
        Object store = store();
        // The store's private day method returns the entry for a date and child number; the
        // entries' in and absent fields are then set by reflection.
        Method day = store.getClass().getDeclaredMethod("day", String.class, int.class, boolean.class);
        day.setAccessible(true);
        // Child 1 gets an arrival time and child 2 is marked absent, which the screen shows as 1
        // and 1 in the second and third counts.
        Object arrived = day.invoke(store, today, 1, true), absent = day.invoke(store, today, 2, true);
        access(arrived, "in").set(arrived, "08:10");
        access(absent, "absent").set(absent, true);

        Activity main = AppHost.signIn();
        // Waiting for both the weather text and the total of 4 means both replies have arrived
        // before the other fields are read.
        assertTrue(AppHost.idleUntil(() -> text(main, R.id.main_banner_weather_txt).length() > 0
                && text(main, R.id.attendance_content_time1).equals("4"), 5000));
        assertEquals("王芳", text(main, R.id.main_banner_user_name));
        assertEquals("大一班", text(main, R.id.main_banner_class_name));
        assertEquals(today, text(main, R.id.attendance_content_date));
        assertEquals("1", text(main, R.id.attendance_content_time2));
        assertEquals("1", text(main, R.id.attendance_content_time3));
        // the weather of the reply's day marked "实时": its weather and temperature range
        assertTrue(text(main, R.id.main_banner_weather_txt).matches("[^\\s]+\n\\d+ ~ \\d+℃"));
        // The weather pattern is one word without spaces, a newline, then two numbers joined by "
        // ~ " and ending in ℃.
        Object teacher = ((Map<?, ?>) field(store, "users")).get("1001");
        // The client id reaches the teacher's entry in the store some time after sign-in, so it is
        // polled for up to 3000 ms.
        assertTrue(AppHost.idleUntil(() -> field(teacher, "cid") != null, 3000));
        assertEquals(com.umeng.message.ad.f(main.getApplicationContext()), field(teacher, "cid"));
        // another child arrives through 入园离园; back from it, the counts are reloaded
        main.findViewById(R.id.main_access3).performClick();
        // After the entry screen starts, a third child's arrival at 08:20 is written to the store.
        Object third = day.invoke(store, today, 3, true);
        access(third, "in").set(third, "08:20");
        // Even result 0 from the entry screen reloads the counts, so arrivals go from 1 to 2.
        shadowOf(main).receiveResult(AppHost.nextStarted(), 0, null);
        assertTrue(AppHost.idleUntil(() -> text(main, R.id.attendance_content_time2).equals("2"), 5000));
    }

    @Test
    public void homeShortcutsOpenTheirScreensAndTheSchoolInfoMenuOpensItsSix() throws Exception {
        Activity main = AppHost.signIn();
        AppHost.idle(1000);
        // Shortcuts 1 to 3 are clicked in order, and each must start exactly one screen.
        opens(main, new int[] {R.id.main_access1, R.id.main_access2, R.id.main_access3},
                NotificationTeacherActivity.class, ClassAlbumActivity.class, EntranceTeacherActivity.class);
        main.findViewById(R.id.main_access4).performClick();
        Intent moreIntent = AppHost.nextStarted();
        // The more screen receives the home data as the serializable "data" extra, whose
        // attendance total must be 4.
        assertEquals(4, ((HomeData) moreIntent.getSerializableExtra("data")).getAttendance().getTotal());
        Activity more = AppHost.start(moreIntent);
        assertEquals("校园信息", text(more, R.id.title));
        opens(more, new int[] {R.id.more_item_book, R.id.more_item_course, R.id.more_item_maillist, R.id.more_item_food,
                R.id.more_item_school_info, R.id.more_item_school_dynamic}, ChildListActivity.class, CoursesActivity.class,
                ContactActivity.class, DietActivity.class, AboutSchoolActivity.class, TrendsActivity.class);
    }

    private static void push(String payload) {
        // The broadcast uses PushManager.ACTION with action 10001 and carries the payload as
        // bytes.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushManager.ACTION)
                .putExtra("action", 10001).putExtra("payload", payload.getBytes()));
        // Advancing by zero runs tasks already due, so the notification is posted before the
        // caller reads it.
        AppHost.advance(0);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void classPushShowsANotificationWhoseTapOpensTheClassMomentsTab() throws Exception {
        MainActivity main = (MainActivity) AppHost.signIn();
        push("{\"title\":\"班级圈\",\"text\":\"小明妈妈发布了新动态\",\"page\":\"class\"}");
        // The notification is looked up by id 1.
        Notification n = shadowOf(notifications()).getNotification(1);
        assertEquals("班级圈", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("小明妈妈发布了新动态", n.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class, started(tap));
        // Tapped while the main screen is open, the push reaches that screen.
        AppHost.deliver(main, new Intent(tap));
        // A copy of the tap intent goes to the running main screen, and the class page must switch
        // it to tab 1.
        AppHost.advance(1500);
        assertEquals(1, main.fragmentLayout.getCurrentPosition());
        clickTab(main, 0);
        // onResume is called directly to check that coming back does not apply the pushed tab
        // again, so tab 0 stays.
        main.onResume(); // back from another screen, the tab stays
        AppHost.advance(1500);
        assertEquals(0, main.fragmentLayout.getCurrentPosition());
        // A new main screen started from the same intent also opens on tab 1.
        MainActivity opened = (MainActivity) AppHost.start(tap);
        AppHost.advance(1500);
        assertEquals(1, opened.fragmentLayout.getCurrentPosition());
    }

    @Test
    public void pushWithNobodySignedInOpensStartAndAPayloadThatIsNotSuchJsonShowsNothing() throws Exception {
        push("{\"title\":\"通知\",\"text\":\"明天放假\",\"page\":\"notice\"}");
        // With nobody signed in, the tap intent leads to StartActivity instead of the main screen.
        Intent tap = shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(StartActivity.class, started(tap));

        notifications().cancelAll();
        // A plain string and JSON without a text field must both be dropped, so no notification is
        // posted.
        push("明天放假");
        push("{\"title\":\"通知\",\"page\":\"notice\"}");
        assertEquals(0, shadowOf(notifications()).size());
    }
}
