package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.lanreren.weitongnian.util.SharedPrefManager;
import com.zhaojin.myviews.TagViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launch path from the launcher: guide on a first run; later the version check, the update
 * dialog, and the login with the saved account.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    private static Activity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        return AppHost.start(launcher);
    }

    private static void laterRun(String version, String account, String password) {
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setVersion(version);
        prefs.setUid(account);
        prefs.setPwd(password);
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensLogin() throws Exception {
        launch();
        AppHost.advance(2000);
        Activity guide = AppHost.followNext(3000);
        assertEquals(GuideActivity.class, guide.getClass());
        TagViewPager pager = (TagViewPager) guide.findViewById(4101);
        pager.setCurrentItem(3);
        AppHost.advance(100);
        guide.findViewById(3).performClick();
        assertEquals(LoginActivity.class, AppHost.followNext(1000).getClass());
    }

    @Test
    public void laterRunLogsInWithTheSavedAccount() throws Exception {
        laterRun("1.0", "13800000000", "123456");
        launch();
        AppHost.idleUntil(() -> false, 1500);
        AppHost.advance(1000);
        Activity next = AppHost.followNext(5000);
        assertEquals(MainActivity.class, next.getClass());
        assertEquals("13800000000", MainActivity.currentUser.getPhone());
        assertNotNull(MainActivity.currentUser.getToken());
    }

    @Test
    public void laterRunWithoutSavedAccountOrWithAWrongOneOpensLogin() throws Exception {
        laterRun("1.0", "", "");
        launch();
        AppHost.idle(1500);
        AppHost.advance(1000);
        assertEquals(LoginActivity.class, AppHost.followNext(5000).getClass());

        AppHost.reset();
        laterRun("1.0", "13800000000", "wrong1");
        launch();
        AppHost.idle(1500);
        AppHost.advance(1000);
        assertEquals(LoginActivity.class, AppHost.followNext(5000).getClass());
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        laterRun("0.9", "13800000000", "123456");
        launch();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：V1.0", ((TextView) dialog.findViewById(R.id.alert_dialog_version)).getText().toString());
    }
}
