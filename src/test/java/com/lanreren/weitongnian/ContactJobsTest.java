/*
 * Checks the address book, reached from the main screen through the more screen, and the contact
 * details screen, against the same local server. setUp signs in, follows the two screens and waits
 * for the loading cover to hide; helpers return the list and open a contact by nickname. Reading
 * rows, seeding the server and pulling reuse static helpers from ChildJobsTest, and
 * NotificationJobsTest supplies the server whose path handlers a test swaps.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.view.ImagePicker;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The address book from the school-info menu, and a contact's details.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    private ContactActivity book;

    @Rule
    public final TestRule app = AppHost.freshInstall();

    @Before
    public void setUp() throws Exception {
        Activity main = AppHost.signIn();
        // Each followNext returns the screen the previous click started, waiting up to a second.
        main.findViewById(R.id.main_access4).performClick();
        Activity more = AppHost.followNext(1000);
        more.findViewById(R.id.more_item_maillist).performClick();
        book = (ContactActivity) AppHost.followNext(1000);
        // Tests start only once the first load has hidden the loading cover.
        assertTrue(AppHost.idleUntil(() -> book.loadingCover.getVisibility() == View.GONE, 5000));
    }

    private ListView rows() {
        return ((PullToRefreshListView) book.findViewById(R.id.contact_list)).getRefreshableView();
    }

    /** Taps the row of the contact with that nickname, and opens the details. */
    private ContactInfoActivity open(String nickname) throws Exception {
        ListView rows = rows();
        // Position 0 is skipped and null items are passed over; the other items are compared by
        // nickname.
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item != null && nickname.equals(((ContactData) item).getNickname())) {
                // The row view is built fresh from the adapter, so the click works even for a row
                // scrolled out of view.
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                return (ContactInfoActivity) AppHost.followNext(1000);
            }
        }
        throw new AssertionError(nickname + " is not in the address book");
    }

    @Test
    public void addressBookListsTeachersThenParentsByLetterAndPullReloads() throws Exception {
        // Teachers come first, then parents under a letter heading shown on the first row of each
        // group.
        assertEquals("李老师 教师\n王老师 教师\nD 朵朵妈妈 家长\nX 小明妈妈 家长\n小明爸爸 家长\n", ChildJobsTest.rows(rows()));

        // Gives child 3 a parent on the server; the book shows that parent under a new letter only
        // after a pull.
        ChildJobsTest.server("/class/child_set_parents", "childId=3&parents="
                + ChildJobsTest.encoded("[{\"id\":\"0\",\"role\":\"爸爸\",\"phone\":\"13912345678\"}]"));
        ChildJobsTest.pullDown(book.findViewById(R.id.contact_list));
        assertTrue(AppHost.idleUntil(() -> rows().getAdapter().getCount() > 7, 5000));
        assertEquals("李老师 教师\n王老师 教师\nD 朵朵妈妈 家长\nW 王子涵爸爸 家长\nX 小明妈妈 家长\n小明爸爸 家长\n",
                ChildJobsTest.rows(rows()));
        assertEquals(View.GONE, book.resultCover.getVisibility());

        // parents answered without their list: the teachers still show; no answer at all ends the pull
        PullToRefreshListView list = (PullToRefreshListView) book.findViewById(R.id.contact_list);
        // A success answer without the parents' list still shows both teachers, leaving an adapter
        // count of 4.
        NotificationJobsTest.http().createContext("/class/parents", ChildJobsTest::bareSuccess);
        ChildJobsTest.pullDown(list);
        assertTrue(AppHost.idleUntil(() -> rows().getAdapter().getCount() == 4, 5000));
        assertEquals("李老师 教师\n王老师 教师\n", ChildJobsTest.rows(rows()));
        NotificationJobsTest.http().removeContext("/class/parents");
        // Closing the exchange without replying leaves the app with no answer, and the pull must
        // still end.
        NotificationJobsTest.http().createContext("/class/parents", HttpExchange::close);
        ChildJobsTest.pullDown(list);
        assertTrue(AppHost.idleUntil(() -> !list.isRefreshing(), 5000));
    }

    @Test
    public void parentDetailsShowThePhoneThatOpensTheDialerAndTheJoinButtonOpensTheBook() throws Exception {
        ContactInfoActivity info = open("小明妈妈");
        assertTrue(AppHost.screenText(info).endsWith("详细资料\n小明妈妈\n家长\n大一班\n电话：\n13900000001\n发消息\n"));

        // The phone row starts the dialer with a tel: URI for the number shown.
        info.findViewById(R.id.layout_phone).performClick();
        Intent dial = AppHost.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        info.findViewById(R.id.contact_detail_icon).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePicker);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The join button opens the book-info screen with the contact's data, child id 1, and
        // closes the details.
        info.findViewById(R.id.contact_detail_join_dialog_btn).performClick();
        Intent started = AppHost.nextStarted();
        assertEquals(BookInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", ((ContactData) started.getSerializableExtra("data")).getChildId());
        assertTrue(info.isFinishing());
    }

    @Test
    public void teacherDetailsHaveNoJoinButton() throws Exception {
        ContactInfoActivity info = open("李老师");
        // Only parent details show the join button.
        assertEquals(View.GONE, info.findViewById(R.id.contact_detail_join_dialog_btn).getVisibility());
        assertTrue(AppHost.screenText(info).contains("李老师\n教师\n大一班\n电话：\n13800000001\n"));
    }
}
