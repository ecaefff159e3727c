/*
 * Drives the points screen and its mall under Robolectric. openPoints signs in, opens points from
 * the drawer and waits for three topics. convert presses a good's button by the text of its row,
 * and toastSays waits for a given toast. Both tests edit the seed reached through
 * SchoolPagesTest.seed(), one before the screen loads and one after. The order of edit and reload
 * decides what each screen shows.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Points from the drawer, and the points mall that it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class JifenTest {

    @Rule
    public final TestRule app = AppHost.freshInstall();

    private static JifenActivity openPoints() throws Exception {
        Activity main = AppHost.signIn();
        AppHost.idle(500);
        // Drains the intents already started after sign-in, so followNext below gets the screen
        // the drawer click opens and not an earlier one.
        while (AppHost.nextStarted() != null) {
        }
        main.findViewById(R.id.draw_item2).performClick();
        JifenActivity points = (JifenActivity) AppHost.followNext(3000);
        // The seed holds three topics, and waiting for all of them keeps callers from reading a
        // half-loaded screen.
        assertTrue(AppHost.idleUntil(() -> points.topics.size() == 3, 5000));
        return points;
    }

    /** Presses the convert button on the row of the good with this name. */
    private static void convert(JifenMallActivity mall, String good) {
        // Only child views that exist in the list are searched, so a good whose row has no view
        // yet is reported as missing.
        ListView list = mall.refreshListView.getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.jifen_mall_item_name);
            if (name != null && good.equals(name.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.jifen_mall_item_convert).performClick();
                return;
            }
        }
        // Fails at once when no row matches, so a wrong name or an unloaded list cannot pass
        // silently.
        throw new AssertionError("no row " + good);
    }

    private static boolean toastSays(String text) throws Exception {
        return AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void pointsShowTotalAndTopicsAndAConversionInTheMallReloadsThem() throws Exception {
        // Setting the second topic's userNumber to 2 before the screen opens is what makes that
        // topic read (2/3) below.
        SchoolPagesTest.seed().getAsJsonArray("topics").get(1).getAsJsonObject().addProperty("userNumber", 2);
        JifenActivity points = openPoints();
        assertEquals("520", points.scoreText.getText().toString());
        assertTrue(AppHost.screenText(points).contains(
                "每日登录\n已完成\n每天登录一次可获得积分\n5积分\n发布班级动态\n(2/3)\n在班级圈发布一条动态\n10积分"));

        points.findViewById(R.id.jifen_mall).performClick();
        ShadowActivity.IntentForResult request = shadowOf(points).getNextStartedActivityForResult();
        // The mall is started for a result with request code 88, and the same intent is used later
        // to hand that result back.
        assertEquals(88, request.requestCode);
        JifenMallActivity mall = (JifenMallActivity) AppHost.start(request.intent);
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(mall).contains(
                "儿童绘本（一套）\n所需积分:200\n彩色蜡笔\n所需积分:120\n保温水杯\n所需积分:600"), 5000));

        convert(mall, "儿童绘本（一套）");
        // 520 points minus the 200 the picture books need gives the 320 in the toast.
        assertTrue(toastSays("兑换成功，剩余积分320"));
        // A successful conversion sets result code 1 on the mall.
        assertEquals(1, shadowOf(mall).getResultCode());
        mall.finish();
        // Result 1 is handed to the points screen by hand, and that result must make it reload its
        // score from 520 to 320.
        shadowOf(points).receiveResult(request.intent, 1, null);
        assertTrue(AppHost.idleUntil(() -> "320".equals(points.scoreText.getText().toString()), 5000));
        assertTrue(SchoolPagesTest.queueStopsOnClose(points, "requestQueue"));
    }

    @Test
    public void aConversionBeyondThePointsIsRefusedWithoutResultAndPullDownReloadsTopics() throws Exception {
        JifenActivity points = openPoints();
        points.findViewById(R.id.jifen_mall).performClick();
        JifenMallActivity mall = (JifenMallActivity) AppHost.followNext(1000);
        // Waiting for three goods and for more child views than goods means the rows are laid out
        // before convert looks for one.
        assertTrue(AppHost.idleUntil(() -> mall.goods.size() == 3 && mall.refreshListView.getRefreshableView().getChildCount() > 3, 5000));
        convert(mall, "保温水杯");
        // The cup needs 600 points but only 520 are held, so the request is refused and the app
        // shows its error toast.
        assertTrue(toastSays("请求出错"));
        // A refused conversion sets no result, so the points screen is not asked to reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mall).getResultCode());

        // The seed is changed after the screen has loaded, so only a reload started by the
        // pull-down can show the new topic name.
        SchoolPagesTest.seed().getAsJsonArray("topics").get(0).getAsJsonObject().addProperty("name", "每周登录");
        SchoolPagesTest.pull(points.refreshView, false);
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(points).contains("每周登录"), 5000));
        // The refresh indicator must be off once the reload has finished.
        assertFalse(points.refreshView.isRefreshing());
    }
}
