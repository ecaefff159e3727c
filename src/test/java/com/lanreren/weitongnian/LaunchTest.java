/*
 * Starts the app as the launcher does and follows where it leads. A fresh install shows the guide.
 * With a version and account saved through SharedPrefManager, the launch reaches the main screen,
 * the login screen or an update dialog. laterRun writes that saved state before launch.
 * launchAnOlderVersion also lowers the installed versionName to 0.9, so the server's 1.0 counts as
 * newer. A test that launches twice calls AppHost.reset() in between.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.google.gson.JsonObject;
import com.lanreren.weitongnian.util.SharedPrefManager;
import com.zhaojin.myviews.TagViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The launch path from the launcher: guide on a first run; later the version check, the update
 * dialog, and the login with the saved account.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public final TestRule app = AppHost.freshInstall();

    private static Activity launch() throws Exception {
        // ACTION_MAIN with the launcher category gives StartActivity the same intent a tap on the
        // app icon would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        return AppHost.start(launcher);
    }

    private static void laterRun(String version, String account, String password) {
        // The saved version, account and password are what the start screen reads; an empty
        // account sends the launch to login.
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setVersion(version);
        prefs.setUid(account);
        prefs.setPwd(password);
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensLogin() throws Exception {
        launch();
        // The clock is advanced so delayed steps of the start screen run before the next screen is
        // followed.
        AppHost.advance(2000);
        Activity guide = AppHost.followNext(3000);
        assertEquals(GuideActivity.class, guide.getClass());
        // The pager is found by the fixed id 4101 and moved to index 3, its fourth page, before
        // the view with id 3 is clicked.
        TagViewPager pager = (TagViewPager) guide.findViewById(4101);
        pager.setCurrentItem(3);
        AppHost.advance(100);
        guide.findViewById(3).performClick();
        assertEquals(LoginActivity.class, AppHost.followNext(1000).getClass());
    }

    @Test
    public void laterRunLogsInWithTheSavedAccount() throws Exception {
        laterRun("1.0", "13800000000", "123456");
        // The whole launch runs inside assertNoSecretInAddresses, so every address requested
        // during sign-in is checked.
        AccountJobsTest.assertNoSecretInAddresses(() -> {
            launch();
            // The condition is always false, so this waits the full 1500 ms.
            AppHost.idleUntil(() -> false, 1500);
            AppHost.advance(1000);
            assertEquals(MainActivity.class, AppHost.followNext(5000).getClass());
        });
        // MainActivity.currentUser is static, so the signed-in user can still be read after the
        // launch block has ended.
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

        // The second launch needs the app state cleared, or screens queued by the first launch
        // would be followed instead.
        AppHost.reset();
        laterRun("1.0", "13800000000", "wrong1");
        launch();
        AppHost.idle(1500);
        AppHost.advance(1000);
        assertEquals(LoginActivity.class, AppHost.followNext(5000).getClass());
    }

    /** Launches an installed 0.9 while the server offers 1.0, until the update dialog shows. */
    private static Activity launchAnOlderVersion() throws Exception {
        // Setting the installed package's versionName to 0.9 makes the running version lower than
        // the 1.0 the server offers.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        laterRun("0.9", "13800000000", "123456");
        // Clearing earlier dialogs means the wait below can only see a dialog raised by this
        // launch.
        ShadowDialog.reset();
        Activity start = launch();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_version) != null, 5000));
        return start;
    }

    /** The 1.0 apk arrives from the server and the installer is asked to open it. */
    static void assertTheApkDownloadsAndTheInstallerOpens() throws Exception {
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        assertTrue(AppHost.idleUntil(() -> (install[0] = AppHost.nextStarted()) != null, 10000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The apk is expected in external storage with the offered version in its name, and the
        // file must not be empty.
        File apk = new File(Environment.getExternalStorageDirectory(), "weitongnian1.0.apk");
        assertEquals(apk.getPath(), install[0].getData().getPath());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() throws Exception {
        launchAnOlderVersion();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：V1.0", ((TextView) dialog.findViewById(R.id.alert_dialog_version)).getText().toString());
        dialog.findViewById(R.id.alert_dialog_confirm).performClick();
        assertTheApkDownloadsAndTheInstallerOpens();
    }

    @Test
    public void cancellingTheUpdateGoesOnUnlessTheVersionCanNoLongerBeUsed() throws Exception {
        launchAnOlderVersion();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_cancel).performClick();
        assertEquals(MainActivity.class, AppHost.followNext(5000).getClass());

        AppHost.reset();
        // The server object kept in the system property is followed by reflection through its api,
        // store and seed fields to reach the JSON seed.
        Object o = System.getProperties().get("weitongnian.server.instance");
        for (String name : new String[] {"api", "store", "seed"}) {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            o = f.get(o);
        }
        ((JsonObject) o).getAsJsonObject("version").addProperty("forced", true);
        Activity start = launchAnOlderVersion();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_cancel).performClick();
        AppHost.idle(1500);
        assertTrue(ShadowToast.showedToast("您的版本太低,已不能使用"));
        // The start screen finishes and starts no other screen, so a 0.9 install cannot go on once
        // the version is forced.
        assertTrue(start.isFinishing());
        assertNull(AppHost.nextStarted());
    }
}
