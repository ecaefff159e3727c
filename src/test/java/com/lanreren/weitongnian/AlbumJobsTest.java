/*
 * Robolectric tests that drive the teacher app's class-album screens end to end against an HTTP
 * server whose base URL is read from a system property. Each test signs in through AppHost, then
 * clicks its way through the album list, gallery, editors, photo picker and upload chooser,
 * following each started activity and handing results back by hand with returnTo. The server
 * helper reads and seeds server data directly, and holdAlbumAdds pauses the server's photo-add
 * answers so a test can look at the app mid-upload. PictureSelectAdapter.selectedImages is static
 * and is cleared before every test.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanreren.weitongnian.adapter.PictureSelectAdapter;
import com.lanreren.weitongnian.view.GalleryExt;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Class albums: browse, create, view, edit, delete, batch delete, and upload photos into an album.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /**
     * Intent of the activity last opened by follow(); tests copy it into a local before the next
     * follow() overwrites it, because returnTo needs the exact intent the caller started.
     */
    private Intent started;

    /**
     * Rule applied around every test in this class.
     */
    @Rule
    public final TestRule app = AppHost.freshInstall();

    @Before
    public void setUp() throws Exception {
        // The selection list is static, so it outlives each activity and test; without this,
        // photos picked in one test would still count as picked in the next.
        PictureSelectAdapter.selectedImages.clear();
    }

    /** Signs in and opens the class albums from the home shortcut. */
    private static ClassAlbumActivity albums() throws Exception {
        // Clicks the home-screen shortcut on the activity that signIn returns.
        AppHost.signIn().findViewById(R.id.main_access2).performClick();
        ClassAlbumActivity a = (ClassAlbumActivity) AppHost.followNext(5000);
        // The first page counts as loaded once the loading cover is gone; the assertion fails if
        // that takes over 5000.
        assertTrue(AppHost.idleUntil(() -> a.loadingCover.getVisibility() == View.GONE, 5000));
        return a;
    }

    /** Starts what the app asked to start, keeping its intent for the result. */
    private Activity follow() throws Exception {
        // Stored before start so the caller can later get its result through this same intent.
        started = AppHost.nextStarted();
        return AppHost.start(started);
    }

    private static void returnTo(Activity caller, Intent intent, Activity done) {
        // Delivers the finished activity's result code and result intent to the caller's
        // onActivityResult, matched to the intent the caller started.
        shadowOf(caller).receiveResult(intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static String toast() {
        // Null when no toast has been shown, which the last test relies on.
        return ShadowToast.getTextOfLatestToast();
    }

    private static GridView grid(ClassAlbumActivity a) {
        // gridView is a pull-to-refresh wrapper, so the inner GridView holding the adapter comes
        // from getRefreshableView.
        return a.gridView.getRefreshableView();
    }

    private static String tileName(GridView grid, int position) {
        // Builds a fresh tile with no view to reuse, so the name comes from the adapter's data for
        // that position, not from whatever is on screen.
        View tile = grid.getAdapter().getView(position, null, grid);
        return ((TextView) tile.findViewById(R.id.album_item_title)).getText().toString();
    }

    private ImageGalleryActivity openAlbum(ClassAlbumActivity a, int tile, int photos) throws Exception {
        // Position and id are passed the same value.
        grid(a).performItemClick(null, tile, tile);
        ImageGalleryActivity g = (ImageGalleryActivity) follow();
        // Waits for both the photo count and the empty view; for photos 0 the empty view must be
        // VISIBLE, otherwise GONE.
        assertTrue(AppHost.idleUntil(() -> g.images.size() == photos && g.noDataView.getVisibility()
                == (photos == 0 ? View.VISIBLE : View.GONE), 5000));
        return g;
    }

    private static void menu(ImageGalleryActivity g, int item) {
        // The menu items live in a popup that only exists after the more button is clicked, so the
        // order here matters.
        g.findViewById(R.id.more).performClick();
        g.popupWindow.getContentView().findViewById(item).performClick();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A signed-in call to the server stand-in, to make input or to read what it holds. */
    private static JSONObject server(String path, String query) throws Exception {
        // Base URL, path, the signed-in user's uid and token, then the raw query; for path
        // /class/get_album and query id=1 this gives base/class/get_album?uid=..&token=..&id=1.
        URL url = new URL(System.getProperty("weitongnian.server") + path + "?uid=" + MainActivity.currentUser.getUid()
                + "&token=" + MainActivity.currentUser.getToken() + "&" + query);
        try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token, which is then
            // parsed as one JSON object.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    private static int photosOnServer(String albumId) throws Exception {
        // Counts the entries of the album's list array.
        return server("/class/get_album", "id=" + albumId).getJSONArray("list").length();
    }

    /** n PNG pictures in the device's camera folder, known to the media store; returns the folder. */
    private static File devicePhotos(int n) throws Exception {
        File folder = null;
        // Storage is marked mounted before any picture is added.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < n; i++) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
            // insert returns the new row's URI; querying that row back gives the file path the
            // media store gave it in the DATA column.
            Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), null, null, null, null);
            c.moveToNext();
            File file = new File(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)));
            c.close();
            // Every picture shares the same relative path, so each one sets folder to the same
            // directory; with n of 0 the method returns null.
            folder = file.getParentFile();
            // The folder must exist before the file can be written.
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // An 8 by 8 PNG gives the file real image content.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return folder;
    }

    private ReleaseAlbumActivity release(ClassAlbumActivity a) throws Exception {
        // The release button opens the picker; the picker's result goes back to the album list
        // through started.
        a.findViewById(R.id.release).performClick();
        ReleaseAlbumActivity r = (ReleaseAlbumActivity) follow();
        // The picker counts as ready when its progress dialog was never made or is no longer
        // showing.
        assertTrue(AppHost.idleUntil(() -> r.progressDialog == null || !r.progressDialog.isShowing(), 5000));
        return r;
    }

    /**
     * Holds the server's answers to add_album_img until the returned latch is released, so that
     * the album list can be asked for while an upload is still going on.
     */
    private static CountDownLatch holdAlbumAdds() throws Exception {
        // The server object is kept in the system properties; its private http field and handle
        // method are reached by reflection.
        Object server = System.getProperties().get("weitongnian.server.instance");
        java.lang.reflect.Field http = server.getClass().getDeclaredField("http");
        http.setAccessible(true);
        Method handle = server.getClass().getDeclaredMethod("handle", HttpExchange.class);
        handle.setAccessible(true);
        CountDownLatch latch = new CountDownLatch(1);
        ((HttpServer) http.get(server)).createContext("/class/add_album_img", exchange -> {
            try {
                // Waits at most 5 seconds; if the latch is never released, the request goes on
                // after the timeout, since the await result is ignored.
                latch.await(5, TimeUnit.SECONDS);
                // The request is then passed to the server's own handler, so the answer is the
                // normal one, only late.
                handle.invoke(server, exchange);
            } catch (Exception e) {
                // HttpHandler.handle may only throw IOException, so the reflection errors are
                // wrapped.
                throw new IOException(e);
            }
        });
        return latch;
    }

    private static void pick(ReleaseAlbumActivity r, int position) {
        GridView grid = (GridView) r.findViewById(R.id.id_gridView);
        // Clicks the image inside a freshly built cell for that position, so cells off screen can
        // be picked too.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.id_item_image).performClick();
    }

    private static void fling(GalleryExt gallery, float toX) {
        long t = SystemClock.uptimeMillis();
        // Fling from x 200 to toX; a target left of 200 gets velocity -2000, otherwise 2000, so
        // toX 50 moves to the next photo and toX 400 to the previous.
        gallery.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0), toX < 200 ? -2000 : 2000, 0);
        // Lets the app handle the fling before the test reads the toast.
        AppHost.advance(10);
    }

    @Test
    public void browseShowsTheCreateTileThenTheAlbumsAndPagesToTheEnd() throws Exception {
        // Signing in first gives the server helper a current user.
        AppHost.signIn();
        // A0 is made a second before A1..A10, mostly in the same minute: the second page, which
        // starts after A1's time, still holds it.
        server("/class/create_album", "termCode=201509&unitId=1&classId=11&name=A0");
        Thread.sleep(1000);
        // With A0 this makes eleven new albums, on top of the album the server already holds.
        for (int i = 1; i <= 10; i++) {
            server("/class/create_album", "termCode=201509&unitId=1&classId=11&name=A" + i);
        }
        ClassAlbumActivity a = albums();
        // 11 is the create tile plus a first page of 10 albums, newest first.
        assertEquals(11, grid(a).getCount());
        // After the title bar the create tile comes first, then A10, the newest, with 0 photos.
        assertTrue(AppHost.screenText(a).startsWith("‹ 返回\n班级相册\n上传\n新建相册\nA10\n0张\n"));

        // The pull gesture is not simulated; the private listener is read by reflection and called
        // directly.
        java.lang.reflect.Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<GridView> pull =
                (PullToRefreshBase.OnRefreshListener2<GridView>) listener.get(a.gridView);
        pull.onPullUpToRefresh(a.gridView);
        // The second page adds A0 and the older album, giving 13 tiles.
        assertTrue(AppHost.idleUntil(() -> grid(a).getCount() == 13, 5000));
        assertEquals("A0", tileName(grid(a), 11));
        assertEquals("开学第一天", tileName(grid(a), 12));
        pull.onPullUpToRefresh(a.gridView);
        // A third pull finds nothing more and only shows the end toast.
        assertTrue(AppHost.idleUntil(() -> "没有更多记录".equals(toast()), 5000));
        ShadowToast.reset();
        // After a reset, one more pull shows the same toast again and adds no tiles.
        pull.onPullUpToRefresh(a.gridView);
        AppHost.advance(500);
        assertEquals("没有更多记录", toast());
        assertEquals(13, grid(a).getCount());

        // a reload that stops at an album without its update time still tells the grid
        new ClassAlbumCallback(a, a, 1).onSuccess(new JSONObject("{\"ret\":0,\"list\":[{\"id\":1,\"name\":\"A0\"}]}"));
        // The grid must show as many items as the adapter holds.
        assertEquals(a.adapter.getCount(), grid(a).getCount());
    }

    @Test
    public void createFromTheFirstTileAddsTheAlbumToTheList() throws Exception {
        ClassAlbumActivity a = albums();
        // Tile 0 is the create tile, not an album.
        grid(a).performItemClick(null, 0, 0);
        Intent create = AppHost.nextStarted();
        Activity c = AppHost.start(create);
        assertEquals("‹ 返回\n创建相册\n确定\n", AppHost.screenText(c));
        ((EditText) c.findViewById(R.id.album_name)).setText("春游");
        // The more button is this screen's confirm button.
        c.findViewById(R.id.more).performClick();
        assertTrue(AppHost.idleUntil(c::isFinishing, 5000));
        assertEquals("创建成功", toast());
        // 1011 is the result code the album list expects from the create screen.
        assertEquals(1011, shadowOf(c).getResultCode());
        returnTo(a, create, c);
        // Three tiles: the create tile, the new album and the existing one.
        assertTrue(AppHost.idleUntil(() -> grid(a).getCount() == 3, 5000));
        // The new album is first after the create tile.
        assertEquals("春游", tileName(grid(a), 1));
    }

    @Test
    public void createAsksForANameOfAtMost16Characters() throws Exception {
        grid(albums()).performItemClick(null, 0, 0);
        CreateAlbumActivity c = (CreateAlbumActivity) follow();
        // A name of spaces only counts as empty and keeps the screen open.
        c.nameEdit.setText("   ");
        c.findViewById(R.id.more).performClick();
        assertEquals("请输入相册名字", toast());
        assertFalse(c.isFinishing());
        // Seventeen characters are typed; the field keeps the first 16 and shows the limit toast.
        c.nameEdit.setText("一二三四五六七八九十一二三四五六七");
        assertEquals("相册名字最多16位字符", toast());
        assertEquals("一二三四五六七八九十一二三四五六", c.nameEdit.getText().toString());
    }

    @Test
    public void viewShowsTheAlbumAndOpensAPhotoInTheGallery() throws Exception {
        AppHost.signIn();
        // The new empty album is newest, so it is tile 1 and the existing two-photo album moves to
        // tile 2.
        server("/class/create_album", "termCode=201509&unitId=1&classId=11&name=empty");
        ClassAlbumActivity a = albums();
        ImageGalleryActivity empty = openAlbum(a, 1, 0);
        assertTrue(AppHost.screenText(empty).contains("相册里还没有照片"));

        ImageGalleryActivity g = openAlbum(a, 2, 2);
        assertEquals("返回\n班级相册\n开学第一天\n共2张\n03月01日 10:05\n", AppHost.screenText(g));
        ((GridView) g.findViewById(R.id.myGrid)).performItemClick(null, 1, 1);
        Activity last = follow();
        AppHost.idle(100);
        assertEquals("返回\n2/2\n", AppHost.screenText(last));
        GalleryExt gallery = (GalleryExt) last.findViewById(R.id.ga);
        // The first leftward fling from the last photo does not show the last-photo toast; the
        // second one does.
        fling(gallery, 50);
        assertNotEquals("已到最后一张", toast());
        fling(gallery, 50);
        assertEquals("已到最后一张", toast());

        ((GridView) g.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
        Activity first = follow();
        AppHost.idle(100);
        assertEquals("返回\n1/2\n", AppHost.screenText(first));
        gallery = (GalleryExt) first.findViewById(R.id.ga);
        fling(gallery, 400);
        fling(gallery, 400);
        assertEquals("已到第一张", toast());
    }

    @Test
    public void editRenamesTheAlbumAndTheNextEditStartsFromTheNewName() throws Exception {
        ClassAlbumActivity a = albums();
        ImageGalleryActivity g = openAlbum(a, 1, 2);
        // Kept because follow() below replaces started.
        Intent gallery = started;
        menu(g, R.id.edit_album);
        Intent edit = AppHost.nextStarted();
        EditAlbumActivity e = (EditAlbumActivity) AppHost.start(edit);
        // The edit screen starts filled with the album's current name.
        assertEquals("‹ 返回\n编辑相册\n确定\n开学第一天\n", AppHost.screenText(e));
        e.albumNameInput.setText("毕业典礼");
        e.findViewById(R.id.more).performClick();
        assertTrue(AppHost.idleUntil(e::isFinishing, 5000));
        assertEquals("修改成功", toast());
        // 1014 is the result code the gallery reads after an edit.
        assertEquals(1014, shadowOf(e).getResultCode());
        returnTo(g, edit, e);
        // The gallery title shows the new name once the result is handed back.
        assertTrue(AppHost.screenText(g).contains("\n毕业典礼\n"));

        // The second edit must start from the renamed value, not the name the gallery was opened
        // with.
        menu(g, R.id.edit_album);
        EditAlbumActivity again = (EditAlbumActivity) follow();
        assertEquals("毕业典礼", again.albumNameInput.getText().toString());
        // Handing the gallery's result to the album list makes tile 1 show the new name.
        returnTo(a, gallery, g);
        assertTrue(AppHost.idleUntil(() -> "毕业典礼".equals(tileName(grid(a), 1)), 5000));
    }

    @Test
    public void deleteAlbumAfterTheConfirmRemovesItFromTheList() throws Exception {
        ClassAlbumActivity a = albums();
        ImageGalleryActivity g = openAlbum(a, 1, 2);
        Intent gallery = started;
        menu(g, R.id.delete_album);
        // The album is deleted only after the dialog's positive button.
        confirm();
        assertTrue(AppHost.idleUntil(g::isFinishing, 5000));
        assertEquals("删除成功", toast());
        returnTo(a, gallery, g);
        // Only the create tile remains, and the empty-list message shows.
        assertTrue(AppHost.idleUntil(() -> grid(a).getCount() == 1, 5000));
        assertTrue(AppHost.screenText(a).contains("暂无相册"));
    }

    @Test
    public void batchDeleteRemovesTheSelectedPhotos() throws Exception {
        ImageGalleryActivity g = openAlbum(albums(), 1, 2);
        menu(g, R.id.edit_image);
        Intent batch = AppHost.nextStarted();
        BatchManageAlbumActivity b = (BatchManageAlbumActivity) AppHost.start(batch);
        GridView photos = (GridView) b.findViewById(R.id.grid);
        // Clicking the same photo twice selects then deselects it, so the header goes back to its
        // no-selection text.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        assertTrue(AppHost.screenText(b).contains("选择照片"));
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        b.findViewById(R.id.delete).performClick();
        // With nothing selected, delete opens no dialog: the latest dialog stays the same one.
        assertSame(before, ShadowDialog.getLatestDialog());

        photos.performItemClick(photos.getChildAt(0), 0, 0);
        assertTrue(AppHost.screenText(b).contains("已选择1张照片"));
        // a cell reused for another photo shows that photo's mark
        View cell = photos.getAdapter().getView(1, photos.getChildAt(0), photos);
        assertEquals(R.drawable.picture_unselected, shadowOf(((ImageView) cell.findViewById(R.id.edit_image)).getDrawable()).getCreatedFromResId());
        // Drawing photo 0 into the same cell brings its selected mark back.
        photos.getAdapter().getView(0, cell, photos);
        assertEquals(R.drawable.pictures_selected, shadowOf(((ImageView) cell.findViewById(R.id.edit_image)).getDrawable()).getCreatedFromResId());
        b.findViewById(R.id.delete).performClick();
        confirm();
        assertTrue(AppHost.idleUntil(b::isFinishing, 5000));
        assertEquals("删除成功", toast());
        returnTo(g, batch, b);
        // The gallery reloads after the result; the photo left has id 1, and the server agrees.
        assertTrue(AppHost.idleUntil(() -> g.images.size() == 1, 5000));
        assertTrue(AppHost.screenText(g).contains("\n共1张\n"));
        assertEquals(1, g.images.get(0).getId());
        assertEquals(1, photosOnServer("1"));
    }

    @Test
    public void uploadPutsThePickedPhotosIntoANewAlbum() throws Exception {
        // Two pictures and a non-image file in the same folder; the picker lists only the 2
        // pictures.
        assertTrue(new File(devicePhotos(2), "clip.mp4").createNewFile());
        ClassAlbumActivity a = albums();
        ReleaseAlbumActivity r = release(a);
        Intent releaseIntent = started;
        assertTrue(AppHost.screenText(r).contains("所有图片\n2张"));
        assertEquals(2, ((GridView) r.findViewById(R.id.id_gridView)).getAdapter().getCount());
        pick(r, 0);
        pick(r, 1);
        // The confirm button shows how many photos are picked.
        assertEquals("(2)确定", r.commitButton.getText().toString());
        r.commitButton.performClick();
        AlbumChooseActivity c = (AlbumChooseActivity) follow();
        Intent chooseIntent = started;
        // The chooser opens the album list, whose more button opens the create screen.
        c.findViewById(R.id.album_choose).performClick();
        AlbumListActivity list = (AlbumListActivity) follow();
        Intent listIntent = started;
        list.findViewById(R.id.more).performClick();
        CreateAlbumActivity create = (CreateAlbumActivity) follow();
        create.nameEdit.setText("春游");
        create.findViewById(R.id.more).performClick();
        assertTrue(AppHost.idleUntil(create::isFinishing, 5000));
        // Results go back in reverse order: create to list, then list to chooser.
        returnTo(list, started, create);
        returnTo(c, listIntent, list);
        // The new album's id comes from the create screen's result extra.
        String albumId = shadowOf(create).getResultIntent().getStringExtra("id");
        assertTrue(AppHost.screenText(c).contains("\n春游\n"));

        // Photo adds are held before the upload starts, so the list can be checked while it is
        // running.
        CountDownLatch adds = holdAlbumAdds();
        c.findViewById(R.id.more).performClick();
        returnTo(r, chooseIntent, c);
        returnTo(a, releaseIntent, r);
        // While the upload runs, the upload button only toasts and starts nothing.
        a.findViewById(R.id.release).performClick();
        assertEquals("有一个上传任务正在执行,请稍候操作", toast());
        assertNull(AppHost.nextStarted());
        // The target album's tile shows the uploading label.
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(a).contains("春游\n上传中..\n"), 5000));
        // Releasing the adds lets the upload finish, and the tile then shows 2 photos.
        adds.countDown();
        assertTrue(AppHost.idleUntil(() -> "上传成功".equals(toast()), 10000));
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(a).contains("春游\n2张\n"), 5000));
        assertEquals(2, photosOnServer(albumId));
    }

    @Test
    public void pickingNeedsStoragePhotosAndAtMost32OfThem() throws Exception {
        ClassAlbumActivity a = albums();
        ReleaseAlbumActivity r = release(a);
        // A fresh install has no mounted storage, so the picker shows the no-storage toast.
        assertEquals("暂无外部存储", toast());
        r.commitButton.performClick();
        // Confirming with no photo picked toasts and starts no screen.
        assertEquals("您还未选择照片", toast());
        assertNull(AppHost.nextStarted());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        release(a);
        // Mounted storage with no pictures gives the nothing-scanned toast.
        assertEquals("一张图片没扫描到", toast());

        // 33 files written, one more than the limit.
        devicePhotos(33);
        // a picture whose folder is gone (storage removed) leaves that folder out of the scan
        ContentValues gone = new ContentValues();
        gone.put(MediaStore.Images.Media.DISPLAY_NAME, "gone.png");
        gone.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        gone.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Removed");
        // Only inserted, no file written, so that folder does not exist on disk.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gone);
        r = release(a);
        assertTrue(AppHost.screenText(r).contains("所有图片\n33张"));
        for (int i = 0; i < 33; i++) {
            pick(r, i);
        }
        // The 33rd pick is refused with the limit toast, and the count stays at 32.
        assertEquals("所选照片不能超过32张", toast());
        assertEquals("(32)确定", r.commitButton.getText().toString());
    }

    @Test
    public void aFailedUploadUnlocksTheUploadButtonWithoutAddingPhotos() throws Exception {
        devicePhotos(1);
        ClassAlbumActivity a = albums();
        ReleaseAlbumActivity r = release(a);
        Intent releaseIntent = started;
        pick(r, 0);
        r.commitButton.performClick();
        AlbumChooseActivity c = (AlbumChooseActivity) follow();
        Intent chooseIntent = started;
        c.findViewById(R.id.more).performClick();
        // Confirming before an album is chosen only toasts.
        assertEquals("请选择相册", toast());
        c.findViewById(R.id.album_choose).performClick();
        AlbumListActivity list = (AlbumListActivity) follow();
        // The list holds the one existing album.
        assertTrue(AppHost.idleUntil(() -> list.albums.size() == 1, 5000));
        ((ListView) list.findViewById(R.id.album_list)).performItemClick(null, 0, 0);
        returnTo(c, started, list);
        assertTrue(AppHost.screenText(c).contains("\n开学第一天\n"));

        // No active network, so the upload fails.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        c.findViewById(R.id.more).performClick();
        // The second click finds the first upload still marked as running and only toasts.
        c.findViewById(R.id.more).performClick();
        assertEquals("有一个上传任务正在执行,请稍候操作", toast());
        // The upload ends before the screens close and hand their results back.
        assertTrue(AppHost.idleUntil(() -> c.getSharedPreferences("album", 0).getInt("albumId", 0) == -1, 5000));
        returnTo(r, chooseIntent, c);
        returnTo(a, releaseIntent, r);
        a.findViewById(R.id.release).performClick();
        // After the failure the upload button opens the picker again instead of toasting.
        assertSame(ReleaseAlbumActivity.class, follow().getClass());
        assertNotEquals("上传成功", toast());
        // The album still holds its 2 photos on the server.
        assertEquals(2, photosOnServer("1"));
    }

    @Test
    public void uploadSucceedsWhenTheLastAddFinishesWhateverItsIndex() throws Exception {
        // The chooser is started directly with two file paths, without going through the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumChooseActivity.class)
                .putExtra("album", new ArrayList<String>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png")));
        AlbumChooseActivity c = (AlbumChooseActivity) AppHost.start(intent);
        JSONObject added = new JSONObject("{\"ret\":1,\"id\":5}");
        new AlbumChooseUploadCallback(c, c, 1).onResponse(added);
        // The first answer, from a callback built with 1, shows no toast and sends no broadcast.
        assertNull(toast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        new AlbumChooseUploadCallback(c, c, 0).onResponse(added);
        // The second answer, from a callback built with 0, shows the success toast and broadcasts
        // UPLOAD_SUCCESS_ACTION.
        assertEquals("上传成功", toast());
        assertEquals(AlbumChooseActivity.UPLOAD_SUCCESS_ACTION,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
