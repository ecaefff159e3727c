/*
 * Robolectric tests for the attendance screen, driven through AppHost. Each test starts from a
 * fresh install signed in as the seeded teacher. It may first write attendance straight to the
 * test server with record, then opens the screen from the main screen's shortcut and checks count
 * labels, cell shading, dialogs and toasts after each step. Replies are handled only while the
 * main looper is idled, so every check that follows an action waits through AppHost.idleUntil or
 * idle. setUp sets the main field and open sets screen, and the grid, tab and list helpers all
 * read screen.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.google.gson.JsonObject;
import com.lanreren.weitongnian.fragment.EntranceClassFragment;
import com.lanreren.weitongnian.javabean.ChildEntranceData;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.javabean.QingjiaData;
import com.sitech.oncon.barcode.core.CaptureActivity;
import com.sun.net.httpserver.HttpExchange;
import com.zhaojin.myviews.TagViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Attendance: the class screen (home shortcut 3) with its date picker, arrivals, departures, the
 * batch screen, leave, a child's log, and the QR check-in and pickup agreement entries.
 * Seeded class 大一班: 张小明 (1), 李朵朵 (2), 王子涵 (3), 赵欣怡 (4).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    /**
     * Matches an HH:mm clock time, such as "08:05", which a dialog or log row shows for a recorded
     * time.
     */
    private static final String TIME = "\\d\\d:\\d\\d";
    /**
     * Taken once when the class loads, in the same yyyy-MM-dd form that leave rows and the child
     * log show.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * The signed-in main screen, set before each test; its shortcut opens the attendance screen.
     */
    private Activity main;
    /**
     * Set by open and replaced after every recreate, because batchButton, grid, list, pick and
     * counts all search this activity's views.
     */
    private EntranceTeacherActivity screen;

    @Rule
    public final TestRule app = AppHost.freshInstall();

    @Before
    public void setUp() throws Exception {
        // Returns only after the main screen's own requests have all been answered, so their
        // replies cannot arrive in the middle of a test.
        main = AppHost.signIn();
    }

    /** Opens the attendance screen from home shortcut 3 and waits for the class counts. */
    private EntranceTeacherActivity open() throws Exception {
        // Clicking the shortcut only records a start request; followNext waits up to 3 s for it
        // and then builds the activity.
        main.findViewById(R.id.main_access3).performClick();
        screen = (EntranceTeacherActivity) AppHost.followNext(3000);
        // Loading-cover GONE is the sign that the class counts have been handled; the QR test
        // shows that it lifts on a failed load too.
        assertTrue(AppHost.idleUntil(() -> screen.findViewById(R.id.list_loading_cover).getVisibility() == View.GONE, 5000));
        return screen;
    }

    /** Records attendance on the stand-in as another device of the school would (card reader, colleague). */
    private static void record(String path, String childId, int type, String... remark) throws Exception {
        // The base URL comes from the property set by AppHost.freshServer; uid and token come from
        // the user that signIn logged in. Only the first remark is used, and it is URL-encoded
        // because remarks are Chinese.
        String url = System.getProperty("weitongnian.server") + path + "?uid=" + MainActivity.currentUser.getUid()
                + "&token=" + MainActivity.currentUser.getToken() + "&childId=" + childId + "&type=" + type
                + (remark.length > 0 ? "&remark=" + URLEncoder.encode(remark[0], "UTF-8") : "");
        // All parameters travel in the query string, so the POST is sent with no body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        // Reading the input stream sends the request and makes the call block until the reply; an
        // error status throws here instead.
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The server must answer with "ret":1; otherwise the reply body becomes the failure
        // message.
        assertTrue(body, body.contains("\"ret\":1"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Pre-order depth-first walk that includes the root and collects views whatever their
     * visibility, unlike AppHost.collect.
     */
    private static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The batch button of the arrivals ("批量入园") or departures ("批量离园") tab. */
    private View batchButton(String batch) {
        for (View v : views(screen.getWindow().getDecorView(), new ArrayList<View>())) {
            // Both tabs' buttons share the id textView_piliang, so only the text tells arrivals
            // from departures.
            if (v.getId() == R.id.textView_piliang && ((TextView) v).getText().toString().equals(batch)) {
                return v;
            }
        }
        throw new AssertionError("no tab " + batch);
    }

    /** The grid of that tab. */
    private GridView grid(String batch) {
        View p = batchButton(batch);
        // findViewById checks a view and its descendants, so the climb stops at the nearest
        // ancestor that contains a grid. That grid belongs to the same tab as the button.
        while (p.findViewById(R.id.gridView) == null) {
            p = (View) p.getParent();
        }
        return (GridView) p.findViewById(R.id.gridView);
    }

    private static int position(GridView g, String name) {
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            // Every adapter item must be a ChildEntranceData.Data, or the cast throws; the first
            // cell with the name wins.
            if (((ChildEntranceData.Data) g.getAdapter().getItem(i)).getChildName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no child " + name);
    }

    /** The drawable the child's cell is shaded with. */
    private static int shade(GridView g, String name) {
        int p = position(g, name);
        // Builds a fresh cell through the adapter instead of reading an on-screen child, so the
        // result reflects the adapter's current data even before layout. The shadow gives the
        // drawable resource the background came from.
        return shadowOf(g.getAdapter().getView(p, null, g).getBackground()).getCreatedFromResId();
    }

    private static void tap(GridView g, String name) {
        int p = position(g, name);
        // performItemClick calls the grid's item-click listener as a real tap would; the position
        // doubles as the id.
        g.performItemClick(g.getAdapter().getView(p, null, g), p, p);
    }

    /** Taps the child's cell and returns the dialog it opened, with the recorded time loaded if any. */
    private static Dialog dialog(GridView g, String name) throws Exception {
        // Compared after the tap, so a dialog left from an earlier tap cannot pass as the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(g, name);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != before && d.isShowing());
        assertEquals(name, text(d, R.id.textView_name));
        // Lets 300 ms of real time pass so that the dialog's request for the recorded time can be
        // answered before the texts are read.
        AppHost.idle(300);
        return d;
    }

    private static void confirm(Dialog d) {
        d.findViewById(R.id.submit).performClick();
        // The dialog must close on the click itself, before any server reply arrives.
        assertFalse(d.isShowing());
    }

    private boolean counts(int id, String n) throws Exception {
        // Labels read as the number followed by "人"; false after 5 s without a match, and callers
        // assert on it.
        return AppHost.idleUntil(() -> text(screen, id).equals(n + "人"), 5000);
    }

    /** Chooses a date in the screen's date picker. */
    private void pick(Calendar day) {
        screen.findViewById(R.id.imageView_datePic).performClick();
        // Assumes the date image opened a DatePickerDialog as the latest dialog; any other dialog
        // type fails the cast.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the updated date to the picker's listener, as pressing OK
        // would.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Calendar daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls month and year over, so daysAgo(1) on the first of a month lands on
        // the last day of the previous month; daysAgo(0) is now.
        c.add(Calendar.DAY_OF_MONTH, -n);
        return c;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void classCountsFollowTheDateChosenInThePicker() throws Exception {
        // Child 1 is recorded as arrived and child 2 on leave with a remark. The counts asserted
        // below show how the screen reads these: 1 arrived; 4 − 1 − 1 = 2 not arrived; 1 on leave;
        // 4 − 1 = 3 not yet left.
        record("/attendance/teacher_add_attendance", "1", 1);
        record("/attendance/teacher_batch_attendance", "2", 3, "发烧");
        open();
        SimpleDateFormat shown = new SimpleDateFormat("MM月dd日  EEEE");
        String s = AppHost.screenText(screen);
        // screenText gives one visible text view per line, so "(共4人" and ")" come from separate
        // views. The date header uses the same pattern as shown, with two spaces.
        assertTrue(s, s.contains("大一班\n(共4人\n)\n扫码\n" + shown.format(new Date()) + "\n接送协议\n"));
        assertTrue(s, s.contains("入园\n离园\n请假\n"));
        assertEquals("1人", text(screen, R.id.textView_come));
        assertEquals("2人", text(screen, R.id.textView_uncome));
        assertEquals("1人", text(screen, R.id.textView_qingjia_come));
        assertEquals("3人", text(screen, R.id.textView_ungo));

        pick(daysAgo(1));
        // Only the date label is waited on; the counts are then read at once and must already show
        // yesterday's empty day, with all 4 not arrived.
        assertTrue(AppHost.idleUntil(() -> text(screen, R.id.textView_date).equals(shown.format(daysAgo(1).getTime())), 5000));
        assertEquals("0人", text(screen, R.id.textView_come));
        assertEquals("4人", text(screen, R.id.textView_uncome));
        assertEquals("0人", text(screen, R.id.textView_qingjia_come));

        pick(daysAgo(0));
        assertTrue(counts(R.id.textView_come, "1"));
        // Back on today, the leave also counts on the departures side.
        assertEquals("1人", text(screen, R.id.textView_qingjia_go));
    }

    @Test
    public void arrivalIsMarkedAndCancelledFromTheGrid() throws Exception {
        record("/attendance/teacher_batch_attendance", "2", 3, "发烧");
        open();
        GridView g = grid("批量入园");
        assertEquals(R.drawable.shape_uncome_bg, shade(g, "张小明"));
        Dialog d = dialog(g, "张小明");
        // textView_3 holds the action the dialog offers and textView_2 the child's state: "未到"
        // before arrival, a clock time after it.
        assertEquals("入园", text(d, R.id.textView_3));
        assertEquals("未到", text(d, R.id.textView_2));
        confirm(d);
        assertTrue(counts(R.id.textView_come, "1"));
        assertEquals("2人", text(screen, R.id.textView_uncome));
        assertEquals(R.drawable.shape_come_bg, shade(g, "张小明"));

        d = dialog(g, "张小明");
        assertEquals("取消入园", text(d, R.id.textView_3));
        assertTrue(text(d, R.id.textView_2).matches(TIME));
        confirm(d);
        assertTrue(counts(R.id.textView_come, "0"));
        assertEquals(R.drawable.shape_uncome_bg, shade(g, "张小明"));

        // A child on leave is shaded apart, and the dialog first offers to cancel the leave; only
        // once that is done does it offer arrival.
        assertEquals(R.drawable.shape_qingjia_bg, shade(g, "李朵朵"));
        d = dialog(g, "李朵朵");
        assertEquals("取消请假", text(d, R.id.textView_3));
        confirm(d);
        assertTrue(counts(R.id.textView_qingjia_come, "0"));
        assertEquals(R.drawable.shape_uncome_bg, shade(g, "李朵朵"));
        d = dialog(g, "李朵朵");
        assertEquals("入园", text(d, R.id.textView_3));
        confirm(d);
        assertTrue(counts(R.id.textView_come, "1"));

        // the server holds the same: reloading today shows it
        pick(daysAgo(1));
        assertTrue(counts(R.id.textView_come, "0"));
        pick(daysAgo(0));
        assertTrue(counts(R.id.textView_come, "1"));
        // The leave stays cancelled after the reload, so the server, not just the screen, dropped
        // it.
        assertEquals("0人", text(screen, R.id.textView_qingjia_come));
        assertEquals(R.drawable.shape_come_bg, shade(g, "李朵朵"));
        assertEquals(R.drawable.shape_uncome_bg, shade(g, "张小明"));
    }

    @Test
    public void departureIsMarkedAndCancelledFromTheGrid() throws Exception {
        // Child 1 must have arrived before a departure can be recorded for them.
        record("/attendance/teacher_add_attendance", "1", 1);
        record("/attendance/teacher_batch_attendance", "2", 3, "发烧");
        open();
        GridView g = grid("批量离园");
        Dialog d = dialog(g, "张小明");
        assertEquals("离园", text(d, R.id.textView_3));
        assertEquals("未离", text(d, R.id.textView_2));
        confirm(d);
        assertTrue(counts(R.id.textView_go, "1"));
        assertEquals("2人", text(screen, R.id.textView_ungo));
        // On the departures grid, a child who has left is shaded with the same drawable as an
        // arrived child on the arrivals grid.
        assertEquals(R.drawable.shape_come_bg, shade(g, "张小明"));

        d = dialog(g, "张小明");
        assertEquals("取消离园", text(d, R.id.textView_3));
        assertTrue(text(d, R.id.textView_2).matches(TIME));
        confirm(d);
        assertTrue(counts(R.id.textView_go, "0"));
        assertEquals(R.drawable.shape_uncome_bg, shade(g, "张小明"));
        // After the cancel, the dialog offers departure again.
        assertEquals("离园", text(dialog(g, "张小明"), R.id.textView_3));

        d = dialog(g, "李朵朵");
        assertEquals("取消请假", text(d, R.id.textView_3));
        confirm(d);
        assertTrue(counts(R.id.textView_qingjia_go, "0"));
        assertEquals(R.drawable.shape_uncome_bg, shade(g, "李朵朵"));

        // a child who has not arrived cannot leave: the server refuses and nothing changes
        confirm(dialog(g, "王子涵"));
        // The refusal comes back asynchronously as the generic error toast, so the test waits for
        // it; the counts and shading must stay unchanged.
        assertTrue(AppHost.idleUntil(() -> "请求出错".equals(toast()), 5000));
        assertEquals("0人", text(screen, R.id.textView_go));
        assertEquals(R.drawable.shape_uncome_bg, shade(g, "王子涵"));
    }

    @Test
    public void anotherDayIsReadOnly() throws Exception {
        open();
        // Item 2 is the 请假 tab, the one that holds the add button checked below.
        screen.classFragment.tabLayout.setCurrenItem(2);
        AppHost.idle(100);
        View add = screen.findViewById(R.id.imageView_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        pick(daysAgo(2));
        AppHost.idle(500);
        assertEquals(View.GONE, add.getVisibility());
        screen.classFragment.tabLayout.setCurrenItem(0);
        AppHost.idle(100);
        Dialog before = ShadowDialog.getLatestDialog();
        tap(grid("批量入园"), "张小明");
        // The arrivals and departures grids refuse with different messages, and neither opens a
        // dialog.
        assertEquals("考勤记录不能更改,请切换日期后再试", toast());
        tap(grid("批量离园"), "张小明");
        assertEquals("只能更改今日考勤,请先切换日期", toast());
        assertTrue(ShadowDialog.getLatestDialog() == before);
        for (String batch : new String[]{"批量入园", "批量离园"}) {
            // The departure tap already left this exact message, so the toast is cleared first;
            // otherwise a button that showed nothing would still pass.
            ShadowToast.reset();
            batchButton(batch).performClick();
            assertEquals("只能更改今日考勤,请先切换日期", toast());
        }
        // Neither batch button asked to start an activity.
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void batchMarksTheSelectedChildren() throws Exception {
        // Child 1 arrived and left, and child 2 is on leave, so only children 3 and 4 can still be
        // marked.
        record("/attendance/teacher_add_attendance", "1", 1);
        record("/attendance/teacher_add_attendance", "1", 2);
        record("/attendance/teacher_batch_attendance", "2", 3, "发烧");
        // a rotation re-creates the screen, and then the batch screen: both go on working
        screen = (EntranceTeacherActivity) AppHost.recreate(open());
        // The recreated screen loads its counts again, so the cover has to clear once more.
        assertTrue(AppHost.idleUntil(() -> screen.findViewById(R.id.list_loading_cover).getVisibility() == View.GONE, 5000));
        batchButton("批量入园").performClick();
        // The start intent is kept so that the batch screen's result can later be handed back with
        // it.
        Intent started = AppHost.nextStarted();
        PiLiangActivity batch = (PiLiangActivity) AppHost.recreate(AppHost.start(started));
        assertEquals("批量入园", text(batch, R.id.title));
        GridView g = (GridView) batch.findViewById(R.id.gridView);
        // With nothing selected, submitting only shows a toast.
        batch.findViewById(R.id.new_notify).performClick();
        assertEquals("请先选择孩子", toast());
        tap(g, "张小明");
        assertEquals("该孩子已入园", toast());
        tap(g, "李朵朵");
        assertEquals("该孩子已请假", toast());
        // linearLayout2 selects every child that can still arrive and leaves the others as they
        // were; linearLayout1 clears the selection again.
        batch.findViewById(R.id.linearLayout2).performClick();
        assertEquals(R.drawable.shape_select_bg, shade(g, "王子涵"));
        assertEquals(R.drawable.shape_select_bg, shade(g, "赵欣怡"));
        assertEquals(R.drawable.shape_come_bg, shade(g, "张小明"));
        batch.findViewById(R.id.linearLayout1).performClick();
        assertEquals(R.drawable.shape_uncome_bg, shade(g, "王子涵"));
        assertEquals(R.drawable.shape_uncome_bg, shade(g, "赵欣怡"));
        // Each tap toggles a child, so after these two taps both are selected again.
        tap(g, "王子涵");
        tap(g, "赵欣怡");
        assertEquals(R.drawable.shape_select_bg, shade(g, "赵欣怡"));
        batch.findViewById(R.id.new_notify).performClick();
        assertTrue(AppHost.idleUntil(batch::isFinishing, 5000));
        // Robolectric does not pass a finished screen's result to its opener, so receiveResult
        // hands it over: 1 arrived + 2 batch-marked = 3.
        assertEquals(1, shadowOf(batch).getResultCode());
        shadowOf(screen).receiveResult(started, 1, null);
        assertTrue(counts(R.id.textView_come, "3"));
        assertEquals(R.drawable.shape_come_bg, shade(grid("批量入园"), "王子涵"));

        batchButton("批量离园").performClick();
        started = AppHost.nextStarted();
        batch = (PiLiangActivity) AppHost.start(started);
        assertEquals("批量离园", text(batch, R.id.title));
        g = (GridView) batch.findViewById(R.id.gridView);
        tap(g, "张小明");
        assertEquals("该孩子已离园", toast());
        // Child 3 arrived in the batch above and so may leave; the count becomes child 1 + child 3
        // = 2.
        tap(g, "王子涵");
        batch.findViewById(R.id.new_notify).performClick();
        assertTrue(AppHost.idleUntil(batch::isFinishing, 5000));
        shadowOf(screen).receiveResult(started, shadowOf(batch).getResultCode(), null);
        assertTrue(counts(R.id.textView_go, "2"));

        // the process started again has lost the shared list: the batch screen closes
        EntranceClassFragment.selectedChildren = null;
        // The same intent is started again; the screen finishes during its own setup.
        Activity again = AppHost.start(started);
        assertTrue(again.isFinishing());
        // Runs the closed screen through pause, stop and destroy so that it is not left half
        // started.
        AppHost.destroy(again);
    }

    @Test
    public void leaveIsAddedForTheChosenChildren() throws Exception {
        record("/attendance/teacher_batch_attendance", "2", 3, "发烧");
        open();
        screen.classFragment.tabLayout.setCurrenItem(2);
        AppHost.idle(100);
        // Each row reads name, date and remark; the remark shows with the "备注: " prefix.
        assertEquals("[李朵朵 " + TODAY + " 备注: 发烧]", leaveRows().toString());
        screen.findViewById(R.id.imageView_add).performClick();
        Intent started = AppHost.nextStarted();
        AddQingjiaActivity add = (AddQingjiaActivity) AppHost.recreate(AppHost.start(started));
        assertEquals("添加请假", text(add, R.id.title));
        GridView g = (GridView) add.findViewById(R.id.gridView);
        // The remark is checked before the selection, so the first submit asks for a remark.
        add.findViewById(R.id.new_notify).performClick();
        assertEquals("请输入请假备注", toast());
        ((EditText) add.findViewById(R.id.editText_content)).setText("感冒 请假");
        add.findViewById(R.id.new_notify).performClick();
        assertEquals("请先选择孩子", toast());
        tap(g, "李朵朵");
        // This screen words its refusal with "该小孩", unlike the batch screen's "该孩子".
        assertEquals("该小孩已请假", toast());
        tap(g, "王子涵");
        tap(g, "赵欣怡");
        add.findViewById(R.id.new_notify).performClick();
        assertTrue(AppHost.idleUntil(add::isFinishing, 5000));
        assertEquals(1, shadowOf(add).getResultCode());
        shadowOf(screen).receiveResult(started, 1, null);
        // The count goes to 1 earlier leave + 2 new = 3.
        assertTrue(counts(R.id.textView_qingjia_come, "3"));
        assertEquals("[李朵朵 " + TODAY + " 备注: 发烧, 王子涵 " + TODAY + " 备注: 感冒 请假, 赵欣怡 " + TODAY
                + " 备注: 感冒 请假]", leaveRows().toString());

        // the process started again has lost the shared list: the leave screen closes
        EntranceClassFragment.selectedChildren = null;
        Activity again = AppHost.start(started);
        assertTrue(again.isFinishing());
        AppHost.destroy(again);
    }

    /** The screen's list: the 请假 tab's, or the 幼儿 tab's when that shows. */
    private ListView list() {
        // The first ListView in tree order; which list that is depends on the tab shown, and get()
        // throws if there is none.
        return (ListView) views(screen.getWindow().getDecorView(), new ArrayList<View>()).stream()
                .filter(v -> v instanceof ListView).findFirst().get();
    }

    /** The rows of the 请假 tab as they show: name, date, remark. */
    private List<String> leaveRows() {
        ListView l = list();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Rows are taken only for QingjiaData items, so any item of another type is skipped.
            if (l.getAdapter().getItem(i) instanceof QingjiaData) {
                View row = l.getAdapter().getView(i, null, l);
                rows.add(((TextView) row.findViewById(R.id.textView_name)).getText() + " "
                        + ((TextView) row.findViewById(R.id.textView_time)).getText() + " "
                        + ((TextView) row.findViewById(R.id.textView_memo)).getText());
            }
        }
        return rows;
    }

    @Test
    public void childLogOpensOnThisWeekWithItsTimes() throws Exception {
        // An arrival and a departure for child 1 give the log two times under today's date.
        record("/attendance/teacher_add_attendance", "1", 1);
        record("/attendance/teacher_add_attendance", "1", 2);
        open();
        // the children tab's load fails on the network: its cover lifts
        NotificationJobsTest.http().createContext("/class/childs", HttpExchange::close);
        // The handler closes the exchange without a reply, so the children load fails at network
        // level.
        screen.findViewById(R.id.button_child).performClick();
        assertTrue(AppHost.idleUntil(() -> screen.findViewById(R.id.contact_list_loading_cover).getVisibility() == View.GONE, 5000));
        // Removed so that the load after the rotation reaches the normal handler.
        NotificationJobsTest.http().removeContext("/class/childs");
        // a rotation re-creates the screen on its class tab, and the children tab loads again
        screen = (EntranceTeacherActivity) AppHost.recreate(screen);
        screen.findViewById(R.id.button_child).performClick();
        AppHost.idle(300);
        ListView l = list();
        // The list may still be filling, so the test waits for at least the four seeded children.
        assertTrue(AppHost.idleUntil(() -> l.getAdapter().getCount() >= 4, 5000));
        View row = null;
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object item = l.getAdapter().getItem(i);
            // Only ContactData items are checked; the last row named 张小明 is kept, and row stays
            // null when there is none.
            if (item instanceof ContactData && ((ContactData) item).getChildName().equals("张小明")) {
                row = l.getAdapter().getView(i, null, l);
            }
        }
        row.findViewById(R.id.item_entrance_log_list_view_btn).performClick();
        Activity log = AppHost.start(AppHost.nextStarted());
        assertEquals(EntranceListActivity.class, log.getClass());
        assertEquals("张小明 入园离园", text(log, R.id.title));
        TagViewPager pager = (TagViewPager) log.findViewById(R.id.entrance_log_viewpager);
        // The log's pager is expected to open on item 29.
        assertEquals(29, pager.getCurrentItem());
        // (?s) lets ".*" run across lines, so the match looks for today's date followed straight
        // by two clock times.
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(log).matches("(?s).*" + TODAY + "\n" + TIME + "\n" + TIME + "\n.*"), 5000));

        // The log's week, as it is built on a Sunday (2026-12-20): that Sunday ends it.
        ArrayList<Date> week = new ArrayList<Date>();
        com.lanreren.weitongnian.util.DateFormatter.fillWeek(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-20 12:00"), week);
        // Index 0 and index 6 bound the week that fillWeek builds around the given day.
        assertEquals("2026-12-14 2026-12-20", String.format("%tF %tF", week.get(0), week.get(6)));
    }

    @Test
    public void qrEntryStartsTheScannerForCheckInOrOut() throws Exception {
        // the class counts fail on the network: the cover lifts all the same
        NotificationJobsTest.http().createContext("/attendance/class_count", HttpExchange::close);
        open();
        // Type 1 picks check-in and type 2 check-out; the scanner intent is only read, never
        // started.
        for (int type = 1; type <= 2; type++) {
            screen.findViewById(R.id.textView_qr).performClick();
            Activity chooser = AppHost.start(AppHost.nextStarted());
            assertEquals(QrSelectActivity.class, chooser.getClass());
            assertEquals("入园离园", text(chooser, R.id.title));
            chooser.findViewById(type == 1 ? R.id.qr_scanner_chooser_checkin : R.id.qr_scanner_chooser_checkout).performClick();
            Intent scanner = AppHost.nextStarted();
            assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
            assertEquals(type, scanner.getIntExtra("type", 0));
            // The chooser finishes once it has asked for the scanner.
            assertTrue(chooser.isFinishing());
        }
    }

    @Test
    public void agreementEntryShowsTheProtocolOrNoData() throws Exception {
        open();
        screen.findViewById(R.id.textView_agree).performClick();
        Activity agree = AppHost.start(AppHost.nextStarted());
        assertEquals("接送协议", text(agree, R.id.title));
        // The agreement text comes from the seeded school record.
        assertTrue(AppHost.idleUntil(() -> text(agree, R.id.content).startsWith("家长须知：\n1. 幼儿每日8:30前入园"), 5000));
        assertEquals(View.GONE, agree.findViewById(R.id.noData).getVisibility());

        // Clears the agreement in the server's in-memory seed; the next open expects the empty
        // view, so the server reads this record on each request.
        school().addProperty("protocol", "");
        screen.findViewById(R.id.textView_agree).performClick();
        Activity empty = AppHost.start(AppHost.nextStarted());
        assertTrue(AppHost.idleUntil(() -> empty.findViewById(R.id.noData).getVisibility() == View.VISIBLE, 5000));
        assertTrue(AppHost.screenText(empty).contains("暂无接送协议"));
    }

    /** The stand-in's school record, to give the unit no agreement text. */
    private static JsonObject school() throws Exception {
        // The key under which AppHost.freshServer stores the running server.
        Object server = System.getProperties().get("weitongnian.server.instance");
        Object api = field(server, "api");
        Object store = field(api, "store");
        return ((JsonObject) field(store, "seed")).getAsJsonObject("school");
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so an inherited field
        // would not be found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
