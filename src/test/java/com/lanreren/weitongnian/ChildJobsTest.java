/*
 * Exercises the children part of the teacher app under Robolectric: the fourth tab's
 * letter-grouped list, a child's details, the add, edit and parents screens, and their results
 * flowing back. Each test runs on a fresh install, and setUp signs in first, so
 * MainActivity.currentUser is set before server() builds a query. childrenTab and openChild reach
 * the screens; rows and texts flatten what the adapters draw into lines of text. pullDown feeds a
 * drag gesture. server() and serverChildren() change the server's data directly, and returnTo
 * hands a finished screen's result to its caller, as these tests deliver results by hand.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.sitech.oncon.barcode.core.CaptureCardActivity;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

/**
 * The children of the class: the fourth tab's list, a child's details, adding and editing a child,
 * and its parents.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildJobsTest {

    /**
     * The signed-in main screen, set before each test by setUp.
     */
    private MainActivity main;

    @Rule
    public final TestRule app = AppHost.freshInstall();

    @Before
    public void setUp() throws Exception {
        // Signing in must come first: server() reads the uid and token that it leaves in
        // MainActivity.currentUser.
        main = (MainActivity) AppHost.signIn();
    }

    // ---- helpers

    private PullToRefreshListView childrenTab() throws Exception {
        ((ViewGroup) main.fragmentLayout.getTabLayout()).getChildAt(3).performClick();
        // The fragment at index 3 belongs to the tab that was just clicked.
        View tab = main.fragments.get(3).getView();
        PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.pull_refresh_listview);
        // An adapter count of 2 means an empty list (see the empty-tab checks below), so more than
        // 2 means at least one child row has loaded.
        assertTrue(AppHost.idleUntil(() -> list.getRefreshableView().getAdapter().getCount() > 2, 5000));
        return list;
    }

    /** The visible texts of the list's rows, as the adapter draws them, one row a line. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // Skips header and footer views so that only real rows become lines.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), out);
            out.append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not visible is skipped together with all its children, so hidden labels
        // never reach the text.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Texts in a row are joined by one space, with none at the start or after a newline;
            // for example "L", "李朵朵" and "女" become "L 李朵朵 女".
            out.append(out.length() == 0 || out.charAt(out.length() - 1) == '\n' ? "" : " ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** A finger pulls the view down from its top by 400 px and lets go. */
    static void pullDown(View view) {
        // All events share one timestamp; each MotionEvent carries its own y coordinate.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        // Twenty moves in 20 px steps, from y 25 to y 405, give a drag of 400 px from the
        // touch-down at y 5.
        for (int y = 25; y <= 405; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 405, 0));
        // Moves the clock on so that the release animation and the refresh it starts get to run.
        AppHost.advance(1000);
    }

    /**
     * Depth-first search for a Button whose text equals the given text exactly; returns null if
     * there is none.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static void save(Activity screen) {
        // Throws a NullPointerException if the screen has no button labelled 保存.
        button(screen.getWindow().getDecorView(), "保存").performClick();
    }

    private static String toastAfter(long ms) throws Exception {
        // The wait's outcome is ignored, so this returns null if no toast appears within the time.
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, ms);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A call to the server stand-in as the signed-in teacher, behind the app's back. */
    static String server(String path, String query) throws Exception {
        // The query is appended as given, so callers pass values through encoded() first; uid and
        // token come from the signed-in user.
        URL url = new URL(System.getProperty("weitongnian.server") + path + "?uid=" + MainActivity.currentUser.getUid()
                + "&token=" + MainActivity.currentUser.getToken() + "&" + query);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // With the delimiter \A the whole body is one token; an empty body would make next()
            // throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** The children that the server stand-in holds. */
    private static List<?> serverChildren() throws Exception {
        Object at = System.getProperties().get("weitongnian.server.instance");
        // Follows the fields api, then store, then children, from the server object to its list; a
        // renamed field throws NoSuchFieldException.
        for (String name : new String[] {"api", "store", "children"}) {
            Field field = at.getClass().getDeclaredField(name);
            field.setAccessible(true);
            at = field.get(at);
        }
        return (List<?>) at;
    }

    /** A reply of success that lacks the list its path has. */
    static void bareSuccess(HttpExchange exchange) throws IOException {
        // Only the success flag, with no data, so the app must cope with a success that lacks its
        // list.
        byte[] body = "{\"ret\":1}".getBytes(StandardCharsets.UTF_8);
        // The declared length equals the byte count of the UTF-8 body, so the client reads exactly
        // that body.
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String encoded(String text) throws Exception {
        return URLEncoder.encode(text, "utf-8");
    }

    /** Taps the row of the children list that shows the name, and opens the details. */
    private ChildInfoActivity openChild(PullToRefreshListView list, String name) throws Exception {
        ListView rows = list.getRefreshableView();
        // Starts at 1 to pass over the header; rows whose item is null are passed over as well.
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item != null && name.equals(((ContactData) item).getChildName())) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                ChildInfoActivity info = (ChildInfoActivity) AppHost.followNext(1000);
                // The details screen is ready only once its childDetail has loaded.
                assertTrue(AppHost.idleUntil(() -> info.childDetail != null, 5000));
                return info;
            }
        }
        // Reached only when no row shows the name.
        throw new AssertionError(name + " is not in the list");
    }

    private static String details(ChildInfoActivity info) {
        return AppHost.screenText(info);
    }

    /** The screen finished with its result: the details receive it. */
    private static void returnTo(Activity caller, Activity screen, Intent started) {
        // The screen must have finished before its result is handed on.
        assertTrue(screen.isFinishing());
        // Passes the screen's result code and data to the caller's onActivityResult, which is what
        // starts the caller's reload.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    // ---- jobs

    @Test
    public void childrenTabListsByLetterWithHeadersAndPullReloads() throws Exception {
        PullToRefreshListView list = childrenTab();
        // A letter heads only the first child of each initial: 张小明 and 赵欣怡 both start with Z, so
        // 赵欣怡 has none.
        assertEquals("L 李朵朵 女\nW 王子涵 男\nZ 张小明 男\n赵欣怡 女\n", rows(list.getRefreshableView()));
        assertEquals(View.GONE, main.fragments.get(3).getView().findViewById(R.id.no_data).getVisibility());

        // The child is added on the server only; the list shows it only after a pull reloads it.
        server("/class/add_child", "name=" + encoded("安琪") + "&gender=1");
        pullDown(list);
        assertTrue(AppHost.idleUntil(() -> list.getRefreshableView().getAdapter().getCount() > 6, 5000));
        assertEquals("A 安琪 女\nL 李朵朵 女\nW 王子涵 男\nZ 张小明 男\n赵欣怡 女\n", rows(list.getRefreshableView()));

        // a reply without the list empties the tab, and tells the list so
        NotificationJobsTest.http().createContext("/class/childs", ChildJobsTest::bareSuccess);
        pullDown(list);
        View empty = main.fragments.get(3).getView().findViewById(R.id.no_data);
        assertTrue(AppHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
        // Header and footer remain, so an empty list still counts 2.
        assertEquals(2, list.getRefreshableView().getCount());
        NotificationJobsTest.http().removeContext("/class/childs");

        // Clearing the server's list itself must give the same empty state through a normal reply.
        serverChildren().clear();
        pullDown(list);
        assertTrue(AppHost.idleUntil(() -> list.getRefreshableView().getAdapter().getCount() == 2, 5000));
        assertEquals(View.VISIBLE, main.fragments.get(3).getView().findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void childDetailsShowTheChildAndAPullReloadsThem() throws Exception {
        ChildInfoActivity info = openChild(childrenTab(), "张小明");
        String screen = details(info);
        assertTrue(screen, screen.contains("张小明\n男\n2011-03-05\n"));
        assertTrue(screen, screen.contains("卡号：3000001\n修改卡片\n"));
        assertTrue(screen, screen.contains("妈妈: 13900000001\n爸爸: 13900000002\n"));

        // The rename happens on the server; only a pull on the details brings it to the screen.
        server("/class/modify_child", "childId=1&name=" + encoded("张晓明") + "&gender=0&birth=2011-03-05");
        pullDown(info.findViewById(R.id.scrollview));
        assertTrue(AppHost.idleUntil(() -> details(info).contains("张晓明"), 5000));
        // a reload that fails on the network ends its spinner
        NotificationJobsTest.http().createContext("/class/child_info", HttpExchange::close);
        pullDown(info.findViewById(R.id.scrollview));
        assertTrue(AppHost.idleUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.GONE, info.loadingView.getVisibility());
        NotificationJobsTest.http().removeContext("/class/child_info");
        // a pull taken back above its start puts the header back
        View header = info.findViewById(R.id.header);
        int top = header.getTop();
        View scroll = info.findViewById(R.id.scrollview);
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        for (int y = 25; y <= 205; y += 20) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        assertTrue(header.getTop() > top);
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, -15, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, -15, 0));
        assertEquals(top, header.getTop());

        // 王子涵 has neither a card nor parents, so the details offer to add a card and show the
        // no-parent line.
        ChildInfoActivity none = openChild(childrenTab(), "王子涵");
        screen = details(none);
        assertTrue(screen, screen.contains("暂无卡片\n添加卡片\n"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.child_item_noparent).getVisibility());
        none.findViewById(R.id.card_qr_action).performClick();
        // Adding a card starts the scanner screen with request code 16.
        assertEquals(16, shadowOf(none).peekNextStartedActivityForResult().requestCode);
        assertEquals(CaptureCardActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void addChildFromTheToolbarPutsTheChildInTheList() throws Exception {
        PullToRefreshListView list = childrenTab();
        // The toolbar's add item starts the add screen with request code 15.
        shadowOf(main).clickMenuItem(R.id.action_add_child);
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(15, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        AddChildActivity add = (AddChildActivity) AppHost.followNext(1000);

        // Saving without a name is refused by a toast and the screen stays open.
        save(add);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warn_no_childName), ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
        // Clears the toast so that toastAfter waits for the reply to the next save.
        ShadowToast.reset();

        ((EditText) add.findViewById(R.id.add_child_name_input)).setText("安琪");
        add.findViewById(R.id.radio_gender_girl).performClick();
        save(add);
        assertEquals("添加成功", toastAfter(5000));
        // Result code 1 is what the screen sets after a successful add.
        assertEquals(1, shadowOf(add).getResultCode());
        returnTo(main, add, started);
        assertTrue(AppHost.idleUntil(() -> list.getRefreshableView().getAdapter().getCount() > 6, 5000));
        // With the list reloaded, 安琪 comes first under a new letter A.
        assertTrue(rows(list.getRefreshableView()).startsWith("A 安琪 女\n"));
    }

    @Test
    public void editChildChangesNameGenderAndBirthdayInTheDetails() throws Exception {
        ChildInfoActivity info = openChild(childrenTab(), "王子涵");
        info.findViewById(R.id.child_edit_btn).performClick();
        Intent started = shadowOf(info).peekNextStartedActivityForResult().intent;
        // The edit screen is started from the details with request code 16.
        assertEquals(16, shadowOf(info).peekNextStartedActivityForResult().requestCode);
        EditChildActivity edit = (EditChildActivity) AppHost.followNext(1000);
        assertEquals("王子涵", ((EditText) edit.findViewById(R.id.add_child_name_input)).getText().toString());

        ((EditText) edit.findViewById(R.id.add_child_name_input)).setText("王梓涵");
        edit.findViewById(R.id.radio_gender_girl).performClick();
        edit.findViewById(R.id.child_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the field shows 2012-05-07.
        picker.updateDate(2012, 4, 7);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppHost.advance(100);
        assertEquals("2012-05-07", ((TextView) edit.findViewById(R.id.child_birth)).getText().toString());

        save(edit);
        assertEquals("保存成功", toastAfter(5000));
        returnTo(info, edit, started);
        assertTrue(AppHost.idleUntil(() -> details(info).contains("王梓涵\n女\n2012-05-07\n"), 5000));
    }

    @Test
    public void editChildWithoutNameIsRefused() throws Exception {
        ChildInfoActivity info = openChild(childrenTab(), "王子涵");
        info.findViewById(R.id.child_edit_btn).performClick();
        EditChildActivity edit = (EditChildActivity) AppHost.followNext(1000);
        ((EditText) edit.findViewById(R.id.add_child_name_input)).setText(" ");
        save(edit);
        // Gives the save time to run before the toast is read.
        AppHost.idle(300);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warn_no_childName), ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void editParentsChangesARoleRemovesAClearedOneAndTheDetailsShowThem() throws Exception {
        ChildInfoActivity info = openChild(childrenTab(), "张小明");
        info.findViewById(R.id.child_item_parent_action).performClick();
        Intent started = shadowOf(info).peekNextStartedActivityForResult().intent;
        assertEquals(16, shadowOf(info).peekNextStartedActivityForResult().requestCode);
        EditChildParentsActivity parents = (EditChildParentsActivity) AppHost.followNext(1000);
        assertEquals("13900000002", ((EditText) parents.findViewById(R.id.child_parent_input_text2)).getText().toString());

        parents.findViewById(R.id.child_parent_role1).performClick();
        // The role choices live in a popup list.
        ListView roles = (ListView) parents.rolePopup.getContentView().findViewById(R.id.child_parent_role_list);
        assertTrue(parents.rolePopup.isShowing());
        // Item 5 of the role list is 外婆, and choosing it writes that role into the first parent's
        // field.
        roles.performItemClick(null, 5, 5);
        assertEquals("外婆", ((TextView) parents.findViewById(R.id.child_parent_role1)).getText().toString());
        ((EditText) parents.findViewById(R.id.child_parent_input_text2)).setText("");

        save(parents);
        assertEquals("保存成功", toastAfter(5000));
        returnTo(info, parents, started);
        assertTrue(AppHost.idleUntil(() -> details(info).contains("外婆: 13900000001\n"), 5000));
        // The removed parent's phone no longer appears anywhere in the details.
        assertTrue(details(info), !details(info).contains("13900000002"));
    }

    @Test
    public void editParentsChecksThePhones() throws Exception {
        ChildInfoActivity info = openChild(childrenTab(), "王子涵");
        info.findViewById(R.id.child_item_parent_action).performClick();
        EditChildParentsActivity parents = (EditChildParentsActivity) AppHost.followNext(1000);
        String wrongPhone = RuntimeEnvironment.getApplication().getString(R.string.error_phone);

        // nothing to send: no stored parent, both phones blank
        save(parents);
        assertEquals(wrongPhone, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // one good phone does not carry a wrong one
        ((EditText) parents.findViewById(R.id.child_parent_input_text1)).setText("13912345678");
        ((EditText) parents.findViewById(R.id.child_parent_input_text2)).setText("2391234567");
        save(parents);
        AppHost.idle(500);
        assertEquals(wrongPhone, ShadowToast.getTextOfLatestToast());
        assertTrue(!parents.isFinishing());
        // The server confirms that child 3 still has no parents.
        assertTrue(server("/class/child_info", "childId=3").contains("\"parents\":[]"));
    }

    @Test
    public void editParentsFromTheDeliveryScreenAddsAParentToAChildWithNone() throws Exception {
        // A notice built from JSON, enough for the delivery screen to load its recipients.
        NotifyData notice = new Gson().fromJson("{\"id\":3,\"type\":1,\"title\":\"周五亲子活动\"}", NotifyData.class);
        Activity delivery = AppHost.start(new Intent(main, NotifyDeliveryActivity.class).putExtra("data", notice));
        ListView rows = (ListView) delivery.findViewById(R.id.notify_delivery_list);
        // Four rows: read, unread, then the two children without parents.
        assertTrue(AppHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4, 5000));
        // read, unread, then the two children without parents: 王子涵 (id 3) first
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        Intent started = shadowOf(delivery).peekNextStartedActivityForResult().intent;
        EditChildParentsActivity parents = (EditChildParentsActivity) AppHost.followNext(1000);
        // A child with no parents starts with a blank first phone.
        assertEquals("", ((EditText) parents.findViewById(R.id.child_parent_input_text1)).getText().toString());

        ((EditText) parents.findViewById(R.id.child_parent_input_text1)).setText("13912345678");
        save(parents);
        assertEquals("保存成功", toastAfter(5000));
        // The result goes back to the delivery screen that started the editor.
        returnTo(delivery, parents, started);

        ChildInfoActivity info = openChild(childrenTab(), "王子涵");
        // The new parent is listed with the role 亲人 in the child's details.
        assertTrue(details(info), details(info).contains("亲人: 13912345678\n"));
    }
}
