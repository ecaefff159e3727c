/*
 * Covers the teacher's notifications and the my-messages list. It checks the list with paging and
 * read dots, a new notice with a gallery or camera image, and the detail with its edit and delete
 * menu. It also checks delivery, with its tabs, a dial to a parent and an invite. call and
 * asTeacher change data on the HTTP server behind the app's back. pull runs the list's own refresh
 * listener, and http lets a test swap a path for one that closes connections. returnResult passes
 * a finished screen's result to its caller by hand. Screens are compared by the visible text that
 * text and AppHost.screenText gather.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanreren.weitongnian.adapter.NotifyDeliveryAdapter;
import com.lanreren.weitongnian.fragment.NotifyDeliveryFragment;
import com.lanreren.weitongnian.javabean.ChildDetail;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.view.ImagePicker;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Notifications (list, new, detail, edit, delivery) and my messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    @Rule
    public final TestRule app = AppHost.freshInstall();

    /** Calls the server stand-in directly; values are encoded once, as the app sends its texts. */
    static JSONObject call(String path, String... kv) throws Exception {
        // "?" is added only when the path has none, so asTeacher's path, which already ends in
        // "&", is extended without a second "?".
        String url = System.getProperty("weitongnian.server") + path + (path.contains("?") ? "" : "?");
        for (int i = 0; i < kv.length; i += 2) {
            // kv is read in key and value pairs, and an odd count throws on the last key; each
            // pair ends in "&", so the URL keeps a trailing "&".
            url += kv[i] + "=" + URLEncoder.encode(kv[i + 1], "UTF-8") + "&";
        }
        try (InputStream in = new URL(url).openStream()) {
            // The whole reply is read and parsed as one JSON object, so a reply that is not such
            // an object throws JSONException.
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    static JSONObject asTeacher(String path, String... kv) throws Exception {
        // uid and token come from the static currentUser, so this only works after a sign-in.
        return call(path + "?uid=" + MainActivity.currentUser.getUid() + "&token=" + MainActivity.currentUser.getToken() + "&", kv);
    }

    /** Runs the refresh listener the app gave the list, as a pull down or up would. */
    static void pull(PullToRefreshBase<?> view, boolean down) throws Exception {
        // The listener is read from PullToRefreshBase's private field, so the app's own refresh
        // code runs without a gesture; a listener of another type fails the cast.
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) field(view, PullToRefreshBase.class, "mOnRefreshListener2");
        if (down) {
            l.onPullDownToRefresh(view);
        } else {
            l.onPullUpToRefresh(view);
        }
    }

    /** The server stand-in's HTTP server, to answer a path otherwise for a while (createContext, removeContext). */
    static HttpServer http() throws Exception {
        // The field is looked up on server.SchoolServer, the class that declares it, rather than
        // on the object's runtime class.
        return (HttpServer) field(System.getProperties().get("weitongnian.server.instance"), server.SchoolServer.class, "http");
    }

    /**
     * Passing the declaring class lets a private field of a superclass be read, which
     * getClass().getDeclaredField would not find.
     */
    static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static String text(View view) {
        // Text of a non-empty TextView is taken with a newline after it, then children are visited
        // depth first in order.
        String s = view instanceof TextView && ((TextView) view).length() > 0 ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s += text(((ViewGroup) view).getChildAt(i));
        }
        // A view that is not VISIBLE hides its whole subtree, children's text included, as on
        // screen.
        return view.getVisibility() == View.VISIBLE ? s : "";
    }

    /** Hands the result that the finished callee set back to the caller that started it. */
    static void returnResult(Activity caller, Activity callee) {
        // The callee must already be finishing, so a screen that stayed open fails here.
        assertTrue(callee.isFinishing());
        // The callee's own start intent goes back with its result code and no data.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), null);
    }

    private static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Writes an 8 by 8 RGB PNG so the app has a real image file to read and upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Home shortcut 1, as the signed-in teacher. */
    private static NotificationTeacherActivity openList() throws Exception {
        AppHost.signIn().findViewById(R.id.main_access1).performClick();
        NotificationTeacherActivity list = (NotificationTeacherActivity) AppHost.followNext(3000);
        // The loading cover turning GONE marks the end of the first load.
        assertTrue(AppHost.idleUntil(() -> list.loadingCover.getVisibility() == View.GONE, 5000));
        return list;
    }

    private static NotifyInfoActivity openRow(NotificationTeacherActivity list, int row) throws Exception {
        // Adapter row 0 sits at position 1 of the refreshable list view, so row + 1 is used for
        // both position and id.
        list.listView.getRefreshableView().performItemClick(null, row + 1, row + 1);
        return (NotifyInfoActivity) AppHost.followNext(3000);
    }

    private static void menu(NotifyInfoActivity info, int item) throws Exception {
        // The more button opens the popup held in the private popupWindow field, and the item is
        // clicked in its content view.
        info.findViewById(R.id.notify_info_more).performClick();
        ((PopupWindow) field(info, NotifyInfoActivity.class, "popupWindow")).getContentView().findViewById(item).performClick();
    }

    private static View rowView(NotificationTeacherActivity list, int row) {
        // A fresh row view built from the adapter reflects the current data, even for a row not
        // laid out on screen.
        return list.adapter.getView(row, null, list.listView.getRefreshableView());
    }

    private static boolean dotted(NotificationTeacherActivity list, int row) {
        // A row counts as unread when its title has a left compound drawable.
        return ((TextView) rowView(list, row).findViewById(R.id.item_title)).getCompoundDrawables()[0] != null;
    }

    private static boolean holds(NotificationTeacherActivity list, int size, String firstTitle) throws Exception {
        // Size and first title must both match, so a reload can be told apart from a page appended
        // to the old rows.
        return AppHost.idleUntil(() -> list.notifications.size() == size && list.notifications.get(0).getTitle().equals(firstTitle), 5000);
    }

    /** The preview shows, and its large image loads (the placeholder goes). */
    private static void previewShown() throws Exception {
        android.app.Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof ImagePicker && preview.isShowing());
        // The photo_loading view turning GONE shows the large image has finished loading.
        assertTrue(AppHost.idleUntil(() -> preview.findViewById(R.id.photo_loading).getVisibility() == View.GONE, 5000));
    }

    @Test
    public void listPagesMarksReadOpensDetailAndReloadsOnResult() throws Exception {
        // a load that fails on the network ends its cover and its pull-down
        http().createContext("/notification/list", HttpExchange::close);
        // While this context is in place the server closes every list request without a reply, so
        // loads fail on the network.
        NotificationTeacherActivity list = openList();
        // The refreshing state is turned on first, so the test can see the failed pull turn it
        // off.
        list.listView.setRefreshing(false);
        pull(list.listView, true);
        assertTrue(AppHost.idleUntil(() -> !list.listView.isRefreshing(), 5000));
        http().removeContext("/notification/list");
        for (int i = 1; i <= 10; i++) {
            // Ten notices go to the server first, so the pull-down shows a page of ten with the
            // newest, 第10条, on top.
            asTeacher("/notification/send", "title", "第" + i + "条", "content", "内容" + i);
        }
        pull(list.listView, true);
        assertTrue(holds(list, 10, "第10条"));
        // The newest notice has 0 readers and still shows its dot.
        assertTrue(text(rowView(list, 0)).endsWith("内容10\n来源: 大一班\n0人已查收>\n") && dotted(list, 0));
        pull(list.listView, false);
        // Pulling up appends the three seeded notices, giving 10 + 3 = 13 with the newest still
        // first.
        assertTrue(holds(list, 13, "第10条"));
        assertTrue(text(rowView(list, 10)).matches(" 周五亲子活动\n03月07日\n.*\n来源: 大一班\n1人已查收>\n"));
        assertTrue(text(rowView(list, 12)).endsWith("请按时送幼儿入园。\n来源: 校园通知\n"));
        pull(list.listView, false);
        // A third page holds nothing, so the app shows its no-more toast.
        assertTrue(AppHost.idleUntil(() -> "没有更多记录".equals(ShadowToast.getTextOfLatestToast()), 5000));

        NotifyInfoActivity info = openRow(list, 10);
        // Opening a row clears its dot at once in the adapter.
        assertFalse(dotted(list, 10));
        AppHost.idle(500);
        // Half a second after the detail opened, the first entry the server lists for id 4 must
        // still have readState 0.
        assertEquals(0, asTeacher("/notification/list", "id", "4").getJSONArray("list").getJSONObject(0).getInt("readState"));
        asTeacher("/notification/send", "title", "新的一条", "content", "内容");
        // Result 1 from the detail reloads the list from its first page, back to 10 rows with the
        // notice just sent on top.
        info.setResult(1);
        info.finish();
        returnResult(list, info);
        assertTrue(holds(list, 10, "新的一条"));
    }

    @Test
    public void newNotificationUploadsItsGalleryImageAndShowsInTheList() throws Exception {
        NotificationTeacherActivity list = openList();
        list.findViewById(R.id.new_notify).performClick();
        NewNotificationActivity add = (NewNotificationActivity) AppHost.followNext(3000);
        add.findViewById(R.id.add_image).performClick();
        // The image dialog's gallery choice starts a picker, whose result is then given the file
        // Uri of a fresh PNG.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Intent pick = AppHost.nextStarted();
        File image = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Once an image is set, clicking the image view opens the preview instead of the picker
        // dialog.
        add.findViewById(R.id.add_image).performClick();
        previewShown();
        ShadowDialog.getLatestDialog().dismiss();

        type(add, R.id.editText_title, "春游通知");
        type(add, R.id.editText_content, "下周二春游，请带水壶。");
        add.findViewById(R.id.new_notify).performClick();
        // Publishing uploads the image as well as the notice, so up to 10 seconds are allowed.
        assertTrue(AppHost.idleUntil(add::isFinishing, 10000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The last dialog must be the progress dialog shown while submitting.
        assertEquals("正在提交...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        returnResult(list, add);
        assertTrue(holds(list, 4, "春游通知"));
        // The new notice has an image id above zero and an image address under the server's files
        // path.
        assertTrue(list.notifications.get(0).getImgId() > 0 && list.notifications.get(0).getImg().contains("/files/"));
    }

    @Test
    public void detailShowsTheNoticeItsImageAndDeletesAClassNotice() throws Exception {
        NotificationTeacherActivity list = openList();
        // The school notice's screen shows no more button, unlike the class notice's below.
        NotifyInfoActivity school = openRow(list, 2);
        assertEquals("‹ 返回\n通知公告\n关于春季开学的通知\n校园通知\n02月25日 09:00\n各位家长：\n\n本园定于3月1日正式开学，请按时送幼儿入园。\n\n\n",
                AppHost.screenText(school));
        school.findViewById(R.id.icon_imageView).performClick();
        previewShown();
        // Closing the detail must stop its request queue.
        assertTrue(SchoolPagesTest.queueStopsOnClose(school, "requestQueue"));

        NotifyInfoActivity info = openRow(list, 0);
        assertEquals("‹ 返回\n通知公告\n更多\n周五亲子活动\n大一班\n03月07日 10:15\n本周五下午3点在操场举行亲子活动，欢迎家长参加。\n1人已读>\n",
                AppHost.screenText(info));
        // Deleting the class notice leaves two notices, with the disease-prevention one first.
        menu(info, R.id.notify_info_delete);
        AppHost.idle(800);
        returnResult(list, info);
        assertTrue(holds(list, 2, "春季传染病预防提示"));
    }

    @Test
    public void editUploadsANewCameraImageThenKeepsTheServerImageById() throws Exception {
        NotificationTeacherActivity list = openList();
        NotifyInfoActivity info = openRow(list, 0);
        menu(info, R.id.notify_info_edit);
        EditNotificationActivity edit = (EditNotificationActivity) AppHost.followNext(3000);
        assertEquals("‹ 返回\n编辑通知\n确定\n周五亲子活动\n本周五下午3点在操场举行亲子活动，欢迎家长参加。\n", AppHost.screenText(edit));
        edit.findViewById(R.id.add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
        Intent camera = AppHost.nextStarted();
        // The camera intent's EXTRA_OUTPUT names the file the app will read; the test writes a PNG
        // there, then returns RESULT_OK with no data.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        type(edit, R.id.editText_title, "亲子活动（改）");
        edit.findViewById(R.id.new_notify).performClick();
        assertTrue(AppHost.idleUntil(edit::isFinishing, 10000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Results go back in order: edit to detail, then detail to list.
        returnResult(info, edit);
        returnResult(list, info);
        assertTrue(holds(list, 3, "亲子活动（改）"));
        String img = list.notifications.get(0).getImg();
        assertTrue(img.contains("/files/"));

        // The second edit changes only the title, so the image address must stay the one the first
        // edit uploaded.
        info = openRow(list, 0);
        menu(info, R.id.notify_info_edit);
        EditNotificationActivity again = (EditNotificationActivity) AppHost.followNext(3000);
        type(again, R.id.editText_title, "亲子活动改到周六");
        again.findViewById(R.id.new_notify).performClick();
        assertTrue(AppHost.idleUntil(again::isFinishing, 5000));
        returnResult(info, again);
        returnResult(list, info);
        assertTrue(holds(list, 3, "亲子活动改到周六"));
        assertEquals(img, list.notifications.get(0).getImg());
    }

    @Test
    public void deliveryTabsDialAParentAndReloadTheShownTab() throws Exception {
        NotificationTeacherActivity list = openList();
        rowView(list, 0).findViewById(R.id.layout_delivery).performClick();
        NotifyDeliveryActivity first = (NotifyDeliveryActivity) AppHost.followNext(3000);
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(first).contains("全班共4人"), 5000));
        // re-created by the system (a rotation), the screen shows the same and works on
        NotifyDeliveryActivity delivery = (NotifyDeliveryActivity) AppHost.recreate(first);
        // The re-created screen must load the same figures on its own.
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(delivery).contains("全班共4人"), 5000));
        // Four children and one with a reader; the last two have no parents and show an invite.
        assertEquals("‹ 返回\n查收情况\n全班共4人\n1位学生已查收\n全部\n已查收\n未查收\n张小明\n妈妈已查收(1/2)\n李朵朵\n暂无家长查收(0/1)\n"
                + "王子涵\n该学生还未添加家长,马上邀请>\n赵欣怡\n该学生还未添加家长,马上邀请>\n", AppHost.screenText(delivery));
        // The read tab lists only the child whose parent has read.
        delivery.findViewById(R.id.notify_read).performClick();
        AppHost.idle(100);
        assertTrue(AppHost.screenText(delivery).endsWith("未查收\n张小明\n妈妈已查收(1/2)\n"));

        ((ListView) delivery.readFragment.getView().findViewById(R.id.notify_delivery_list)).performItemClick(null, 0, 0);
        // Clicking that child opens a popup of its parents kept in the fragment's private field;
        // item 1 there dials that parent.
        PopupWindow parents = (PopupWindow) field(delivery.readFragment, NotifyDeliveryFragment.class, "popupWindow");
        ((ListView) parents.getContentView().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        Intent dial = AppHost.nextStarted();
        // Action and number are joined so one assertion checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:13900000002", dial.getAction() + " " + dial.getDataString());
        parents.dismiss();

        delivery.findViewById(R.id.notify_all).performClick();
        AppHost.idle(100);
        ((ListView) delivery.allFragment.getView().findViewById(R.id.notify_delivery_list)).performItemClick(null, 2, 2);
        // Item 2 in the all tab is a child without parents, so it opens the parent editor with
        // that child, id 3.
        Intent invite = AppHost.nextStarted();
        assertEquals(EditChildParentsActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(3, ((ChildDetail) invite.getSerializableExtra("data")).getId());
        // A mother logs in with role 1 and views notice 3 directly on the server, so the counts
        // change without the app.
        JSONObject mother = call("/user/login", "uname", "13900000003", "passwd", "123456", "role", "1");
        call("/notification/view", "uid", mother.getString("uid"), "token", mother.getString("token"), "mid", "3");
        // Result 1 from the editor reloads the tab shown, raising the readers from 1 to 2.
        shadowOf(delivery).receiveResult(invite, 1, null);
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(delivery).contains("2位学生已查收"), 5000));
        assertTrue(AppHost.screenText(delivery).contains("李朵朵\n妈妈已查收(1/1)\n"));
        NotifyDeliveryAdapter all = (NotifyDeliveryAdapter) field(delivery.allFragment, NotifyDeliveryFragment.class, "adapter");
        // Giving the adapter the fragment's own list again, with 0, must keep all four rows.
        all.updateData(new ArrayList<>((List<?>) field(delivery.allFragment, NotifyDeliveryFragment.class, "deliveries")), 0);
        assertEquals(4, all.getCount());
    }

    @Test
    public void myMessagesFromTheDrawerOpenTheDetailForItsResult() throws Exception {
        AppHost.signIn().findViewById(R.id.draw_item5).performClick();
        NewsActivity news = (NewsActivity) AppHost.followNext(3000);
        assertTrue(AppHost.idleUntil(() -> news.loadingCover.getVisibility() == View.GONE, 5000));
        // The unread first row's title starts with a space, and the wait below checks that the
        // space goes once the row is opened.
        assertTrue(AppHost.screenText(news).startsWith("‹ 返回\n我的消息\n新建\n 春季传染病预防提示\n03月02日\n"));

        news.listView.getRefreshableView().performItemClick(null, 1, 1);
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(news).startsWith("‹ 返回\n我的消息\n新建\n春季传染病预防提示\n"), 2000));
        ShadowActivity.IntentForResult detail = shadowOf(news).getNextStartedActivityForResult();
        // The detail is started with request code 4, and result 1 then reloads the list.
        assertEquals(4, detail.requestCode);
        NotifyData first = news.notifications.get(0);
        shadowOf(news).receiveResult(detail.intent, 1, null);
        // The new first element must be a different object from the one kept, so the list was
        // rebuilt, not reused.
        assertTrue(AppHost.idleUntil(() -> news.notifications.size() == 2 && news.notifications.get(0) != first, 5000));
        pull(news.listView, false);
        AppHost.advance(600);
        assertEquals("没有更多记录", ShadowToast.getTextOfLatestToast());

        // With this path closing connections the pull-down fails, and the refresh indicator must
        // still stop.
        http().createContext("/message/get_bypage_sysNotice", HttpExchange::close);
        news.listView.setRefreshing(false);
        pull(news.listView, true);
        assertTrue(AppHost.idleUntil(() -> !news.listView.isRefreshing(), 5000));
        news.findViewById(R.id.new_notify).performClick();
        // The new button starts the new-notification screen for a result.
        assertEquals(NewNotificationActivity.class.getName(), shadowOf(news).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void newNotificationNeedsTitleAndContentAndAnEndedSessionAsksToLogInAgain() throws Exception {
        NotificationTeacherActivity list = openList();
        list.findViewById(R.id.new_notify).performClick();
        NewNotificationActivity add = (NewNotificationActivity) AppHost.followNext(3000);
        // With nothing typed, the missing title is reported before the missing content.
        add.findViewById(R.id.new_notify).performClick();
        assertEquals("必须输入标题", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editText_title, "标题");
        add.findViewById(R.id.new_notify).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        AppHost.idle(300);
        // Input that fails the checks must leave the screen open.
        assertFalse(add.isFinishing());
        // the system re-creates the screen while the camera is in front; the photo still arrives
        add.findViewById(R.id.add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
        Intent camera = AppHost.nextStarted();
        // The screen is re-created while the camera is in front; the new instance must still take
        // the photo written to the first one's output path.
        NewNotificationActivity back = (NewNotificationActivity) AppHost.recreate(add);
        png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(back).receiveResult(camera, Activity.RESULT_OK, null);
        type(back, R.id.editText_content, "内容");
        back.findViewById(R.id.new_notify).performClick();
        assertTrue(AppHost.idleUntil(back::isFinishing, 10000));
        // The newest notice on the server has an image id above zero, so the photo taken across
        // recreation was uploaded.
        assertTrue(asTeacher("/notification/list").getJSONArray("list").getJSONObject(0).getInt("imgId") > 0);

        // A new login with the teacher's account, with role 2, gives the server a new token, so
        // the app's next request is refused.
        call("/user/login", "uname", "13800000000", "passwd", "123456", "role", "2");
        pull(list.listView, true);
        // The refused pull must raise a confirm dialog and the session-ended toast.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_confirm) != null, 5000));
        assertEquals("您的账号已在其它地方登陆！", ShadowToast.getTextOfLatestToast());
    }
}
