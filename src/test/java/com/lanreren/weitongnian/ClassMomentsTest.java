/*
 * Drives the teacher app's class-moments tab end to end under Robolectric, against a local HTTP
 * server whose address the test reads from the system property weitongnian.server. Before each
 * test, setUp empties the Media provider's static image and video lists, registers the provider,
 * and signs in, so each test supplies only the device files it needs. Helpers open the tab, scroll
 * to a post and read its visible text, fake pull gestures with touch events, and open publish
 * screens from the action-bar popup. Tests seed the server by posting over HTTP or by editing its
 * in-memory store through reflection. Some hold the server API object's monitor to stall replies
 * while the app is still publishing.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanreren.weitongnian.util.UploadCallback;
import com.lanreren.weitongnian.util.FileUploadCallback;
import com.lanreren.weitongnian.util.ImageUploadCallback;
import com.lanreren.weitongnian.view.EmojiImageSpan;
import com.lanreren.weitongnian.view.ImagePicker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class moments (the main screen's second tab): browse and page, like, comment, delete, publish
 * text, images and video, play. The screen is tall enough to show a page's last row whole, as a
 * pull-up needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ClassMomentsTest {

    private MainActivity main;
    private PullToRefreshListView pull;
    private ListView list;
    /**
     * Intent from the latest openPublish; backWhilePublishing forwards the publish screen's result
     * against it, so openPublish must run first.
     */
    private Intent publishIntent;

    /** The device's pictures and videos, as MediaStore serves them; honours "_size<?". */
    public static class Media extends ContentProvider {
        /**
         * Image rows are {id, path}; video rows are {id, path, title, size} with the size as a
         * Long, because query casts index 3 to Long whenever a selection is given.
         */
        static List<Object[]> images, videos;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any path that does not mention images is served as video, with the two extra
            // columns.
            boolean pictures = uri.getPath().contains("images");
            MatrixCursor out = new MatrixCursor(pictures ? new String[] {"_id", "_data"} : new String[] {"_id", "_data", "title", "_size"});
            // Thumbnail queries get an empty cursor whatever rows exist.
            for (Object[] row : uri.getPath().contains("thumbnails") ? new ArrayList<Object[]>() : pictures ? images : videos) {
                // With no selection every row passes; otherwise the first argument is read as a
                // byte limit and only smaller rows pass, e.g. a 2048-byte row passes any limit
                // above 2048, while 40L << 20 = 41943040 bytes passes only a larger one.
                if (selection == null || (Long) row[3] < Long.parseLong(args[0])) {
                    out.addRow(row);
                }
            }
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Rule
    public final TestRule app = AppHost.freshInstall();

    @Before
    public void setUp() throws Exception {
        // Reset before registering so rows added by an earlier test never leak through the static
        // fields.
        Media.images = new ArrayList<Object[]>();
        Media.videos = new ArrayList<Object[]>();
        // Registers Media under the authority "media", the one MediaStore URIs use, so the app's
        // device-media queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        main = (MainActivity) AppHost.signIn();
    }

    /**
     * Clicks the second tab, then waits up to 5 seconds for the first page; row counts checked
     * afterwards depend on this wait.
     */
    private void openMoments() throws Exception {
        ((ViewGroup) main.fragmentLayout.getTabLayout()).getChildAt(1).performClick();
        // Fragment index 1 is the fragment for tab index 1.
        pull = (PullToRefreshListView) main.fragments.get(1).getView().findViewById(R.id.class_group_list);
        list = pull.getRefreshableView();
        assertTrue(AppHost.idleUntil(() -> rows() > 0, 5000));
    }

    private int rows() {
        // Subtracts the pull-to-refresh list's header and footer views so only post rows are
        // counted.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row shown for the post at this position, scrolled into view. */
    private View row(int position) throws Exception {
        // Adapter positions include the headers, so the header count is added before selecting.
        list.setSelection(position + list.getHeaderViewsCount());
        // Lets the list lay out after the selection before a child is read.
        AppHost.idle(150);
        // getChildAt indexes visible children only, hence subtracting the first visible position;
        // e.g. post 11 with one header and first visible position 10 is child 2.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private String rowText(int position) throws Exception {
        return texts(row(position), new StringBuilder());
    }

    /**
     * Walks the tree depth-first and appends each visible TextView's text plus a newline; a hidden
     * view or group is skipped with all its children, which is why gone buttons never appear in
     * expected strings.
     */
    private static String texts(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out.toString();
    }

    private String label(int position, int button) throws Exception {
        // Every action button holds its own text view with the same id, so the lookup is scoped to
        // the button first.
        return ((TextView) row(position).findViewById(button).findViewById(R.id.class_group_function_btn_txt)).getText().toString();
    }

    private void pullDown() throws Exception {
        // Starting at the top lets a downward drag trigger a refresh.
        list.setSelection(0);
        drag(600);
    }

    private void pullUp() throws Exception {
        // Selecting the entry one before the last leaves the list scrolled to its end, where a
        // drag upward loads the next page.
        list.setSelection(list.getCount() - 2);
        drag(-600);
    }

    /**
     * Presses at the list's centre, makes ten moves 10 ms apart that each cover a further tenth of
     * dy, then lifts at the full distance; e.g. dy 600 from y 500 goes 560, 620, and so on up to
     * 1100.
     */
    private void drag(int dy) throws Exception {
        AppHost.idle(100);
        long t = SystemClock.uptimeMillis();
        int x = pull.getWidth() / 2, y = pull.getHeight() / 2;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Advancing the clock runs the pull's delayed work; the wait then fails the test if
        // refreshing has not ended within 5 seconds.
        AppHost.advance(1000);
        assertTrue(AppHost.idleUntil(() -> !pull.isRefreshing(), 5000));
    }

    /** Posts a text as the teacher, straight to the server. */
    private static void post(String content) throws Exception {
        // Posts as uid 1001 with the signed-in user's token; the content is URL-encoded as UTF-8
        // so non-ASCII text and bracketed emoji codes survive the query string.
        String query = "uid=1001&token=" + MainActivity.currentUser.getToken() + "&content="
                + URLEncoder.encode(content, "utf-8");
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("weitongnian.server")
                + "/community/send_simple_mess?" + query).openConnection();
        http.setRequestMethod("POST");
        // Any status other than 200 fails the test; closing the body completes the exchange.
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField only finds fields declared on the object's own class, not inherited
        // ones, and the unchecked cast means a wrong type surfaces as ClassCastException at the
        // caller.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }


    private static File deviceFile(String name) throws Exception {
        // Creates or overwrites the file in the app's cache directory; its content is its own
        // name, so it is never empty.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(name.getBytes("utf-8"));
        out.close();
        return file;
    }

    /** Opens the moments popup's entry, and the screen it starts for a result. */
    private <T extends Activity> ActivityController<T> openPublish(int entry, Class<T> type) {
        // The edit item shows a popup; the entry is looked up in the latest popup's content view.
        shadowOf(main).clickMenuItem(R.id.action_edit);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        publishIntent = AppHost.nextStarted();
        // Checks the started intent targets the expected screen before building that screen from
        // it.
        assertEquals(type.getName(), publishIntent.getComponent().getClassName());
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(type, publishIntent).setup();
    }

    /** The server's answers; while the test holds its lock, the server answers nothing. */
    private static Object serverApi() throws Exception {
        // The server object is found in the system properties under weitongnian.server.instance,
        // and its api field is read.
        return field(System.getProperties().get("weitongnian.server.instance"), "api");
    }

    /**
     * Back on the progress dialog: the screen hands its pending post to the main screen and closes
     * (and is destroyed) while publishing goes on.
     */
    private void backWhilePublishing(ActivityController<? extends Activity> screen) throws Exception {
        Activity activity = screen.get();
        // Back on the latest dialog, the progress dialog, is what makes the screen finish.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(AppHost.idleUntil(activity::isFinishing, 3000));
        // Result code 2 marks a pending post; main receives it with the same intent, as if it came
        // from its own request.
        assertEquals(2, shadowOf(activity).getResultCode());
        shadowOf(main).receiveResult(publishIntent, 2, shadowOf(activity).getResultIntent());
        // Destroying the screen shows that publishing continues without it.
        screen.pause().stop().destroy();
    }

    @Test
    public void browseShowsRowsAndPagesBothWays() throws Exception {
        // Nine numbered posts plus one with an emoji code, posted last and so newest, fill a first
        // page of ten.
        for (int i = 1; i <= 9; i++) {
            post("第" + i + "条");
        }
        post("晴天[_001]");
        // Edits the first moment in the server's store directly: six extra likers and a reply
        // comment give the 7 likes and 2 comments row 11 later shows.
        Object painting = ((List<?>) field(field(serverApi(), "store"), "moments")).get(0);
        ((List<String>) field(painting, "likers")).addAll(Arrays.asList("1002", "2001", "2002", "2003", "3001", "3002"));
        ((List<Object>) field(painting, "comments")).add(new Gson().fromJson(
                "{type:2,senderUid:'2001',receiverUid:'1001',content:'谢谢老师'}", Class.forName("server.Store$Comment")));
        openMoments();

        // The first page holds ten rows, with the newest emoji post on top dated today.
        assertEquals(10, rows());
        assertTrue(rowText(0).startsWith("王老师\n今天"));
        TextView content = (TextView) row(0).findViewById(R.id.class_group_post_content_txt);
        assertEquals("晴天[_001]", content.getText().toString());
        // The emoji code stays in the text but carries exactly one EmojiImageSpan.
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), EmojiImageSpan.class).length);

        // Pulling up loads the next page, adding the two seeded posts for 12 rows.
        pullUp();
        assertEquals(12, rows());
        // Five liker names are listed, then the total of 7 likers.
        assertEquals("小明妈妈\n03月06日 19:20\n今天宝贝在家画了一幅画\n已赞(7)\n评论(2)\n"
                + "王老师,\n李老师,\n小明妈妈,\n小明爸爸,\n朵朵妈妈\n等7人觉得很赞\n"
                + "王老师 : 画得真好！\n小明妈妈 回复 王老师 : 谢谢老师\n评论...\n", rowText(11));
        ViewGroup grid = (ViewGroup) row(11).findViewById(R.id.class_group_img_container);
        // The post has one picture; tapping it opens the ImagePicker dialog.
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePicker && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // A further pull-up adds nothing and keeps 12 rows; the one after that shows the
        // no-more-records toast.
        pullUp();
        assertEquals(12, rows());
        pullUp();
        assertEquals("没有更多记录", ShadowToast.getTextOfLatestToast());

        // A post made on the server shows only after a pull-down, which reloads just the first
        // page, so the count drops back to 10.
        post("新的一条");
        pullDown();
        assertEquals(10, rows());
        assertTrue(rowText(0).contains("新的一条"));
    }

    @Test
    public void likeShowsAtOnceAndUnlikeToo_bothStored() throws Exception {
        openMoments();
        // The label and liker line change at once, before any reload; the pull-down then shows the
        // like was stored.
        row(0).findViewById(R.id.class_group_btn_like).performClick();
        assertEquals("已赞(1)", label(0, R.id.class_group_btn_like));
        assertTrue(rowText(0).contains("王老师\n觉得很赞"));
        pullDown();
        assertEquals("已赞(1)", label(0, R.id.class_group_btn_like));

        // Unliking restores the plain label and hides the liker line, while row 1 keeps its own
        // single like.
        row(0).findViewById(R.id.class_group_btn_like).performClick();
        assertEquals("赞", label(0, R.id.class_group_btn_like));
        assertFalse(rowText(0).contains("觉得很赞"));
        pullDown();
        assertEquals("赞", label(0, R.id.class_group_btn_like));
        assertEquals("已赞(1)", label(1, R.id.class_group_btn_like));
    }

    @Test
    public void commentIsCheckedThenShownCountedAndStored() throws Exception {
        openMoments();
        row(0).findViewById(R.id.class_group_comment_input).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.bottom_input_edittext);
        // An empty send is refused with a toast; 201 characters is one past the 200 limit and is
        // refused too, with the dialog left open.
        dialog.findViewById(R.id.bottom_input_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        char[] tooLong = new char[201];
        Arrays.fill(tooLong, '好');
        input.setText(new String(tooLong));
        dialog.findViewById(R.id.bottom_input_send).performClick();
        assertEquals("评论不能超过200个字", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A valid comment closes the dialog; after a second the row lists it last, above the input
        // line, and the comment count is 1.
        input.setText("收到[_002]");
        dialog.findViewById(R.id.bottom_input_send).performClick();
        assertFalse(dialog.isShowing());
        AppHost.idle(1000);
        assertTrue(rowText(0).endsWith("王老师 : 收到[_002]\n评论...\n"));
        assertEquals("评论(1)", label(0, R.id.class_group_btn_comment));
        pullDown();
        assertTrue(rowText(0).endsWith("王老师 : 收到[_002]\n评论...\n"));
    }

    @Test
    public void deleteOnlyOwnPostAfterConfirm() throws Exception {
        openMoments();
        // Row 1 is another user's post, so its delete button is gone; row 0 is the teacher's own.
        assertEquals(View.GONE, row(1).findViewById(R.id.class_group_btn_delete).getVisibility());
        row(0).findViewById(R.id.class_group_btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog's visible text: the question, then the two buttons.
        assertEquals("确定删除这条消息吗？\n取消\n删除\n", texts(dialog.getWindow().getDecorView(), new StringBuilder()));
        // Cancel leaves both rows in place.
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(2, rows());

        row(0).findViewById(R.id.class_group_btn_delete).performClick();
        // Submit removes the row at once; the idle and pull-down then show the server deleted it
        // too.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals(1, rows());
        assertTrue(rowText(0).startsWith("小明妈妈"));
        AppHost.idle(500);
        pullDown();
        assertEquals(1, rows());
    }

    @Test
    public void publishTextWithEmojiAndPicturesChosenInTestPic() throws Exception {
        openMoments();
        // Three images backed by real cache files, served through Media.
        Media.images.add(new Object[] {1, deviceFile("a.jpg").getPath()});
        Media.images.add(new Object[] {2, deviceFile("b.jpg").getPath()});
        Media.images.add(new Object[] {3, deviceFile("c.jpg").getPath()});
        NewClassGroupActivity add = openPublish(R.id.main_add_class_img_layout, NewClassGroupActivity.class).get();
        add.findViewById(R.id.add_class_txt_confirm).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        GridView pictures = (GridView) add.findViewById(R.id.add_class_group_gridview);
        // Tapping the first grid cell starts the picker, which the test then runs itself.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent pick = AppHost.nextStarted();
        Activity picker = AppHost.start(pick);
        // The picker's root has a header bar whose second child confirms, followed by the image
        // grid.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        // Picks positions 0 and 2, that is a.jpg and c.jpg.
        grid.performItemClick(grid.getChildAt(0), 0, 1);
        grid.performItemClick(grid.getChildAt(2), 2, 3);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Two pictures chosen leaves room for 7 more.
        assertEquals("还可以添加7张照片", ((TextView) add.findViewById(R.id.add_class_img_limit_desc)).getText().toString());
        // A first try whose pictures fail to upload and that has no text is refused; the next one posts once.
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            // Deleting the picked files is what makes each upload of this try fail.
            new File(RuntimeEnvironment.getApplication().getCacheDir(), name).delete();
        }
        add.findViewById(R.id.add_class_txt_confirm).performClick();
        assertTrue(AppHost.idleUntil(() -> "请求出错".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Recreated so the uploads of the next try succeed.
        deviceFile("a.jpg");
        deviceFile("b.jpg");
        deviceFile("c.jpg");

        EditText input = (EditText) add.findViewById(R.id.add_class_txt_input);
        input.setText("春游");
        // With the caret after the two characters, the emoji code is inserted at the end.
        input.setSelection(2);
        add.findViewById(R.id.imageView1).performClick();
        GridView emoji = (GridView) add.findViewById(R.id.layout_biaoqing);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        AppHost.idle(100);
        // The third emoji cell inserts its code at the caret.
        emoji.performItemClick(emoji.getChildAt(2), 2, 2);
        assertEquals("春游[_003]", input.getText().toString());

        add.findViewById(R.id.add_class_txt_confirm).performClick();
        assertTrue(AppHost.idleUntil(add::isFinishing, 8000));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // Three rows means the two seeded posts plus exactly one new post, so the refused try
        // published nothing.
        assertTrue(AppHost.idleUntil(() -> rows() == 3, 5000));
        assertTrue(rowText(0).startsWith("王老师\n今天"));
        assertTrue(rowText(0).contains("春游[_003]"));
        // Both chosen pictures came through on the published post.
        assertEquals(2, ((ViewGroup) row(0).findViewById(R.id.class_group_img_container)).getChildCount());
        pullDown();
        assertEquals(3, rows());
    }

    @Test
    public void anUploadAnsweredWithAnErrorStatusFails() throws Exception {
        // The stand-in answers a path it does not know with 404 "not found".
        String refused = System.getProperty("weitongnian.server") + "/upload/none", path = deviceFile("a.jpg").getPath();
        // Nothing is called after construction, so each upload starts from its constructor and
        // reports once.
        List<Object> results = new ArrayList<Object>();
        new UploadCallback(refused, path, main) {
            @Override public void onUploadFailed(Integer result) { results.add(result); }
            @Override public void onUploadSuccess(Integer result, String body) { results.add(body); }
        };
        new FileUploadCallback(refused, path, main) {
            @Override public void onUploadFailed(Integer result) { results.add(result); }
            @Override public void onUploadSuccess(Integer result, String body) { results.add(body); }
        };
        new ImageUploadCallback(refused, path, main) {
            @Override public void onUploadFailed(Integer result) { results.add(result); }
            @Override public void onUploadSuccess(Integer result, String body) { results.add(body); }
        };
        assertTrue(AppHost.idleUntil(() -> results.size() == 3, 5000));
        // Each of the three callbacks reports failure with -1 and never a body.
        assertEquals(Arrays.asList(-1, -1, -1), results);
    }

    @Test
    public void cancellingTheProgressShowsThePendingPostUntilItIsPublished() throws Exception {
        openMoments();
        ActivityController<NewClassGroupActivity> screen = openPublish(R.id.main_add_class_word_layout, NewClassGroupActivity.class);
        ((EditText) screen.get().findViewById(R.id.add_class_txt_input)).setText("下午去公园");
        // While this block holds the monitor, publishing cannot complete, so every check inside
        // sees the pending post.
        synchronized (serverApi()) {
            screen.get().findViewById(R.id.add_class_txt_confirm).performClick();
            backWhilePublishing(screen);
            // Main shows the pending post on top of the two seeded ones, with no delete button,
            // and refuses a like on it with a toast.
            assertEquals(3, rows());
            assertTrue(rowText(0).contains("下午去公园"));
            assertEquals(View.GONE, row(0).findViewById(R.id.class_group_btn_delete).getVisibility());
            row(0).findViewById(R.id.class_group_btn_like).performClick();
            assertEquals("正在发布中,请稍后", ShadowToast.getTextOfLatestToast());
        }
        // After release the post is published: still 3 rows, and now its delete button shows.
        assertTrue(AppHost.idleUntil(() -> rows() == 3 && rowText(0).contains("下午去公园")
                && row(0).findViewById(R.id.class_group_btn_delete).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void publishVideoChosenAmongDeviceVideosUnder30MbThenPlayIt() throws Exception {
        // The 2048-byte video passes the provider's size limit; 40L << 20 = 41943040 bytes does
        // not, so the chooser lists one.
        Media.videos.add(new Object[] {1, deviceFile("outing.mp4").getPath(), "outing.mp4", 2048L});
        Media.videos.add(new Object[] {2, deviceFile("long.mp4").getPath(), "long.mp4", 40L << 20});
        openMoments();
        NewClassGroupVideoActivity add = openPublish(R.id.main_add_class_video_layout, NewClassGroupVideoActivity.class).get();
        add.findViewById(R.id.select_video).performClick();
        Intent select = AppHost.nextStarted();
        Activity chooser = AppHost.start(select);
        GridView videos = (GridView) chooser.findViewById(R.id.gridview);
        assertEquals(1, videos.getCount());
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        shadowOf(add).receiveResult(select, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The play icon shows once a video has been chosen.
        assertEquals(View.VISIBLE, add.findViewById(R.id.icon_play).getVisibility());

        ((EditText) add.findViewById(R.id.add_class_txt_input)).setText("春游视频");
        add.findViewById(R.id.add_class_txt_confirm).performClick();
        assertTrue(AppHost.idleUntil(add::isFinishing, 8000));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.idleUntil(() -> rows() == 3, 5000));
        assertTrue(rowText(0).contains("春游视频"));
        View video = row(0).findViewById(R.id.class_group_video_container);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        Intent play = AppHost.nextStarted();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The address is a playlist under /files on the local server, on any port and with a
        // numeric name.
        assertTrue(play.getStringExtra("url").matches("http://127\\.0\\.0\\.1:\\d+/files/v\\d+\\.m3u8"));
    }

    @Test
    public void failedVideoUploadPublishesNoVideo_andAFailureAfterTheScreenClosedReloadsTheList() throws Exception {
        openMoments();
        // The path names a file that is never created, so the video upload fails.
        Media.videos.add(new Object[] {1, new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4").getPath(), "gone.mp4", 2048L});
        // The first round publishes with text and waits; the second has no text and leaves the
        // screen while publishing.
        for (String text : new String[] {"看视频", ""}) {
            ActivityController<NewClassGroupVideoActivity> screen = openPublish(R.id.main_add_class_video_layout, NewClassGroupVideoActivity.class);
            NewClassGroupVideoActivity add = screen.get();
            add.findViewById(R.id.select_video).performClick();
            Intent select = AppHost.nextStarted();
            Activity chooser = AppHost.start(select);
            ((GridView) chooser.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
            shadowOf(add).receiveResult(select, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
            ((EditText) add.findViewById(R.id.add_class_txt_input)).setText(text);
            synchronized (serverApi()) {
                add.findViewById(R.id.add_class_txt_confirm).performClick();
                // Only the textless round leaves by back, and main then shows its pending post
                // with a video on top of three rows.
                if (text.isEmpty()) {
                    backWhilePublishing(screen);
                    assertEquals(4, rows());
                    assertEquals(View.VISIBLE, row(0).findViewById(R.id.class_group_video_container).getVisibility());
                }
            }
            // Each round ends with 3 rows and the first round's post on top without a video; the
            // textless post is gone after the reload.
            assertTrue(AppHost.idleUntil(() -> rows() == 3, 8000));
            assertEquals("看视频", ((TextView) row(0).findViewById(R.id.class_group_post_content_txt)).getText().toString());
            assertEquals(View.GONE, row(0).findViewById(R.id.class_group_video_container).getVisibility());
        }
    }

    @Test
    public void playStartsTheAddress_blankOrFailingAddressClosesWithMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class);
        // Each launch copies the base intent so the extras never mix.
        Activity player = AppHost.start(new Intent(intent).putExtra("url", "http://127.0.0.1/files/v1.m3u8"));
        VideoView view = (VideoView) player.findViewById(R.id.videoView1);
        assertEquals("http://127.0.0.1/files/v1.m3u8", shadowOf(view).getVideoURIString());
        // Playback starts as soon as the screen opens.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertFalse(player.isFinishing());
        // Calling the error listener stands for a playback failure: a toast is shown and the
        // screen finishes.
        shadowOf(view).getOnErrorListener().onError(null, 1, 0);
        assertEquals("无法播放此视频", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());

        // Reset so the next check cannot match the earlier toast.
        ShadowToast.reset();
        // A URL of only a space is rejected before playing, with the same toast.
        player = AppHost.start(new Intent(intent).putExtra("url", " "));
        assertEquals("无法播放此视频", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
