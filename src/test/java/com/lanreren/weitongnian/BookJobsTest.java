/*
 * Drives the teacher app's home-school book screens under Robolectric against a local HTTP server
 * that the rule prepares fresh for each test. openBooks signs in, goes from the fourth home
 * shortcut to the children list and waits for its loading cover to go. row, openDialogue, entry
 * and grid then reach into adapters and view trees to click and read what the screens draw. Each
 * test starts from openBooks: one checks the list's order, unread marks and reloads, one the new
 * entry's tag and comment rules, and one the dialogue's paging and emoji sending.
 */
package com.lanreren.weitongnian;

import static com.lanreren.weitongnian.NotificationJobsTest.asTeacher;
import static com.lanreren.weitongnian.NotificationJobsTest.pull;
import static com.lanreren.weitongnian.NotificationJobsTest.returnResult;
import static com.lanreren.weitongnian.NotificationJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.view.EmojiImageSpan;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

/** The home-school book: the children, a new book entry, the dialogue with the parents. */
@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {

    /**
     * A fresh install for every test, so server data added by one test never reaches another.
     */
    @Rule
    public final TestRule app = AppHost.freshInstall();

    /** Home shortcut 4 (school info), then its "book" entry. */
    private static ChildListActivity openBooks() throws Exception {
        // The chain runs in order: sign in, open school info, open its book item, then take the
        // list screen that the last click starts.
        AppHost.signIn().findViewById(R.id.main_access4).performClick();
        AppHost.followNext(3000).findViewById(R.id.more_item_book).performClick();
        ChildListActivity books = (ChildListActivity) AppHost.followNext(3000);
        // The list is only usable once its loading cover is gone; the assertion fails the test if
        // that takes more than 5000 ms.
        assertTrue(AppHost.idleUntil(() -> books.loadingCover.getVisibility() == View.GONE, 5000));
        return books;
    }

    /**
     * Builds a new row view from the adapter with no view to reuse, so it always reflects the
     * adapter's current data, such as an unread mark cleared after a result.
     */
    private static View row(ChildListActivity books, int row, int id) {
        return books.adapter.getView(row, null, books.listView.getRefreshableView()).findViewById(id);
    }

    private static BookInfoActivity openDialogue(ChildListActivity books, int row) throws Exception {
        row(books, row, R.id.item_book_teacher_view_btn).performClick();
        BookInfoActivity dialogue = (BookInfoActivity) AppHost.followNext(3000);
        // Waits until at least one dialogue entry has arrived, so callers can read entries at
        // once.
        assertTrue(AppHost.idleUntil(() -> !dialogue.dialogues.isEmpty(), 5000));
        return dialogue;
    }

    private static View entry(BookInfoActivity dialogue, int i) {
        return dialogue.adapter.getView(i, null, dialogue.listView.getRefreshableView());
    }

    /**
     * Depth-first search that stops at the first GridView it meets and returns null if the tree
     * has none.
     */
    private static GridView grid(View view) {
        GridView found = view instanceof GridView ? (GridView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = grid(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    @Test
    public void bookListSortsByPinyinMarksUnreadAndOpensDialogueAndNewEntry() throws Exception {
        ChildListActivity books = openBooks();
        // Sorted by the pinyin of the names: Li, Wang, Zhang, Zhao; Zhang comes before Zhao
        // because "an" sorts before "ao".
        assertEquals("[李朵朵, 王子涵, 张小明, 赵欣怡]", books.children.stream().map(ContactData::getChildName).collect(Collectors.toList()).toString());
        assertEquals("李朵朵\n大一班\n查看\n未发布\n", text(books.adapter.getView(0, null, books.listView.getRefreshableView())));
        // Row 2, 张小明, starts with an unread mark on its view button.
        assertEquals(View.VISIBLE, row(books, 2, R.id.item_book_teacher_view_count).getVisibility());

        BookInfoActivity dialogue = openDialogue(books, 2);
        assertEquals("1", ((ContactData) dialogue.getIntent().getSerializableExtra("data")).getChildId());
        dialogue.onBackPressed();
        // Hands the finished dialogue's result back to the list; receiving it is what clears the
        // unread mark checked next.
        returnResult(books, dialogue);
        assertEquals(View.GONE, row(books, 2, R.id.item_book_teacher_view_count).getVisibility());

        // The publish button of row 0 opens a new entry for that same child.
        row(books, 0, R.id.item_book_teacher_publish_btn).performClick();
        assertEquals("李朵朵", ((ContactData) AppHost.followNext(3000).getIntent().getSerializableExtra("data")).getChildName());

        // a reload answered without the list, or not at all, ends its pull
        NotificationJobsTest.http().createContext("/class/childs", ChildJobsTest::bareSuccess);
        ChildJobsTest.pullDown(books.listView);
        assertTrue(AppHost.idleUntil(() -> !books.listView.isRefreshing(), 5000));
        NotificationJobsTest.http().removeContext("/class/childs");
        // A reply that closes the exchange with no response fails on the client's side; that
        // reload must also end its refreshing state.
        NotificationJobsTest.http().createContext("/class/childs", HttpExchange::close);
        ChildJobsTest.pullDown(books.listView);
        assertTrue(AppHost.idleUntil(() -> !books.listView.isRefreshing(), 5000));
    }

    @Test
    public void newEntryTakesOneBigAndAtMostFourSmallMarksAndNeedsAComment() throws Exception {
        ChildListActivity books = openBooks();
        row(books, 2, R.id.item_book_teacher_publish_btn).performClick();
        NewBookActivity entry = (NewBookActivity) AppHost.followNext(3000);
        // Three choices for the main tag and five small tags on the grid, with the first main tag
        // shown before any choice.
        assertTrue(AppHost.idleUntil(() -> entry.popupTags.size() == 3 && entry.gridTags.size() == 5, 5000));
        assertEquals("今天表现很棒", entry.tagText.getText().toString());
        entry.findViewById(R.id.new_book_tag_layout).performClick();
        ((ListView) entry.tagPopup.getContentView()).performItemClick(null, 1, 1);
        assertEquals("有进步", entry.tagText.getText().toString());

        GridView grid = (GridView) entry.findViewById(R.id.gridView1);
        // Five taps select the first four tags; the fifth is refused with a toast and stays
        // unselected.
        for (int i = 0; i < 5; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals("最多只能选择4个标签", ShadowToast.getTextOfLatestToast());
        assertFalse(entry.gridTags.get(4).isSelect());
        // Clearing tag 0 frees a place, so tag 4 can now be taken and four remain selected.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 4, 4);

        entry.findViewById(R.id.new_book_confirm).performClick();
        // Confirming without a teacher's comment is refused and the screen stays open.
        assertEquals("请输入老师评语", ShadowToast.getTextOfLatestToast());
        ((TextView) entry.findViewById(R.id.new_book_say_input)).setText("今天主动帮小朋友收拾玩具");
        entry.findViewById(R.id.new_book_confirm).performClick();
        assertTrue(AppHost.idleUntil(entry::isFinishing, 5000));
        assertEquals("评价发送成功", ShadowToast.getTextOfLatestToast());
        returnResult(books, entry);
        // After the result arrives, the child's publish button is disabled and reads as published,
        // so a second entry cannot be started the same way.
        Button publish = (Button) row(books, 2, R.id.item_book_teacher_publish_btn);
        assertFalse(publish.isEnabled());
        assertEquals("已发布", publish.getText().toString());
    }

    @Test
    public void dialogueLoadsOlderEntriesAndSendsWithTheEmojiKeyboard() throws Exception {
        ChildListActivity books = openBooks();
        // Eleven messages and a twelfth are added through the server directly.
        for (int i = 1; i <= 11; i++) {
            asTeacher("/book/add_dialogue", "childId", "1", "content", "留言" + i);
        }
        // A second later, mostly in the same minute: it still ends the dialogue.
        Thread.sleep(1000);
        // Sent a second after the other eleven, so even with the same minute it sorts last.
        asTeacher("/book/add_dialogue", "childId", "1", "content", "留言12");
        BookInfoActivity dialogue = openDialogue(books, 2);
        // The first page holds the 10 newest entries, oldest first, with 留言12 at the end.
        assertEquals(10, dialogue.dialogues.size());
        assertEquals("留言12", dialogue.dialogues.get(9).getContent());
        // Pulling down fetches older entries: 10 plus 3 gives 13, with the parent's oldest message
        // at index 0.
        pull(dialogue.listView, true);
        assertTrue(AppHost.idleUntil(() -> dialogue.dialogues.size() == 13, 5000));
        assertEquals("03月07日\n小明妈妈\n08:10\n老师，小明这两天有点咳嗽，麻烦多让他喝水。\n", text(entry(dialogue, 0)));
        pull(dialogue.listView, true);
        // A second pull finds nothing older and says so with a toast.
        assertTrue(AppHost.idleUntil(() -> "没有更多记录".equals(ShadowToast.getTextOfLatestToast()), 5000));

        dialogue.sendButton.performClick();
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        View panel = dialogue.findViewById(R.id.teacher_bottom_input_panel);
        // Opens the emoji keyboard, then lets its layout run before the grid is searched.
        panel.findViewById(R.id.imageView1).performClick();
        AppHost.idle(100);
        // Position 20 of the emoji grid draws the delete key from the drawable named cancle.
        ImageView delete = (ImageView) grid(panel).getAdapter().getView(20, null, grid(panel));
        assertEquals("cancle", dialogue.getResources().getResourceEntryName(shadowOf(delete.getDrawable()).getCreatedFromResId()));
        grid(panel).performItemClick(null, 0, 0);
        dialogue.inputEdit.append("好的");
        // a send that fails on the network leaves 发送 usable
        HttpServer http = (HttpServer) NotificationJobsTest.field(System.getProperties().get("weitongnian.server.instance"), server.SchoolServer.class, "http");
        http.createContext("/book/add_dialogue", HttpExchange::close);
        dialogue.sendButton.performClick();
        // The failed send must give the send button back once the call ends.
        assertTrue(AppHost.idleUntil(dialogue.sendButton::isEnabled, 5000));
        http.removeContext("/book/add_dialogue");
        dialogue.sendButton.performClick();
        // A working send appends the new entry as the fourteenth.
        assertTrue(AppHost.idleUntil(() -> dialogue.dialogues.size() == 14, 5000));
        // An entry from today shows only its time, as two digits, a colon and two digits.
        assertTrue(((TextView) entry(dialogue, 13).findViewById(R.id.book_dialog_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        CharSequence content = ((TextView) entry(dialogue, 13).findViewById(R.id.book_dialog_content)).getText();
        // The emoji picked from the grid is drawn as exactly one image span.
        assertEquals(1, ((Spanned) content).getSpans(0, content.length(), EmojiImageSpan.class).length);
        // The server keeps the emoji as its bracketed code text, followed by the typed words.
        assertEquals("[_001]好的", asTeacher("/book/list", "childId", "1").getJSONArray("list").getJSONObject(0).getString("content"));
    }
}
