package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.google.gson.JsonObject;
import com.lanreren.weitongnian.util.SharedPrefManager;

import org.junit.Before;
import org.junit.Test;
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
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The drawer's settings, feedback and about screens, and a request answered "signed in elsewhere".
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        main = AppHost.signIn();
    }

    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppHost.followNext(1000);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void clickForToast(Activity a, int id, String toast) throws Exception {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Finishes the started activity's result back to its caller, as Android does. */
    private static void returnResult(Activity started, Activity caller) {
        ShadowActivity s = shadowOf(started);
        assertTrue(started.isFinishing());
        shadowOf(caller).receiveResult(started.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    /** A field of the server stand-in's data (its Store), e.g. "users" or "feedback". */
    @SuppressWarnings("unchecked")
    private static <T> T serverData(String name) throws Exception {
        Object o = System.getProperties().get("weitongnian.server.instance");
        for (String f : new String[] {"api", "store", name}) {
            o = read(o, f);
        }
        return (T) o;
    }

    private static Object read(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static Object teacher(String field) throws Exception {
        return read(SettingsJobsTest.<Map<String, Object>>serverData("users").get("1001"), field);
    }

    @Test
    public void settingsShowsTheTeacherAndLogoutOpensLogin() throws Exception {
        main.findViewById(R.id.draw_item1).performClick();
        Intent configIntent = AppHost.nextStarted();
        assertEquals(8, shadowOf(main).getNextStartedActivityForResult().requestCode);
        Activity config = AppHost.start(configIntent);
        String screen = AppHost.screenText(config);
        for (String shown : new String[] {"13800000000", "王老师", "大一班"}) {
            assertTrue(screen, screen.contains(shown));
        }
        config.findViewById(R.id.config_logoutt).performClick();
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("", prefs.getUid());
        assertEquals("", prefs.getPwd());
        returnResult(config, main);
        Activity login = AppHost.followNext(1000);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(main.isFinishing());
        assertEquals("", ((TextView) login.findViewById(R.id.login_passwd_input)).getText().toString());
    }

    @Test
    public void anAvatarFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
        Activity config = open(main, R.id.draw_item1);
        config.findViewById(R.id.config_user_info_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
        Intent capture = AppHost.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(config).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = AppHost.nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB), "png", photo); // the cropper's output
        ShadowToast.reset();
        shadowOf(config).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(AppHost.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String head = (String) teacher("headUri");
        assertNotEquals("/files/purple.png", head);
        assertTrue(MainActivity.currentUser.getHeadUri().endsWith(head));

        // The gallery's pick goes to the same cropper.
        config.findViewById(R.id.config_user_info_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Intent pick = AppHost.nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        shadowOf(config).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, AppHost.nextStarted().getData());
    }

    @Test
    public void changeNicknameFromSettings() throws Exception {
        Activity config = open(main, R.id.draw_item1);
        Activity nick = open(config, R.id.config_user_nick_name_layout);
        assertEquals(ChangeNickNameActivity.class, nick.getClass());
        clickForToast(nick, R.id.change_nickname_confirm, "请输入新昵称");
        type(nick, R.id.change_nickname_input, "王 老师");
        clickForToast(nick, R.id.change_nickname_confirm, "昵称不能包含特殊字符");
        type(nick, R.id.change_nickname_input, "小王老师");
        clickForToast(nick, R.id.change_nickname_confirm, "修改昵称成功");
        returnResult(nick, config);
        assertEquals("小王老师", ((TextView) config.findViewById(R.id.config_user_nick_name)).getText().toString());
        assertEquals("小王老师", teacher("nickName"));
    }

    @Test
    public void changePasswordLogsInAgainWithTheNewPasswordFilledIn() throws Exception {
        Activity config = open(main, R.id.draw_item1);
        Activity change = open(config, R.id.config_change_password);
        assertEquals(ChangePasswdActivity.class, change.getClass());
        type(change, R.id.change_password_old_pass, "123456");
        type(change, R.id.change_password_new_pass, "abc123");
        type(change, R.id.change_password_new_repeat, "abc123");
        clickForToast(change, R.id.change_password_confirm, "修改密码成功");
        assertEquals("abc123", teacher("password"));
        returnResult(change, config);
        returnResult(config, main);
        Activity login = AppHost.followNext(1000);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(main.isFinishing());
        assertEquals("abc123", ((TextView) login.findViewById(R.id.login_passwd_input)).getText().toString());
    }

    @Test
    public void changePasswordChecksItsInputAndTheOldPassword() throws Exception {
        Activity change = AppHost.start(new Intent(main, ChangePasswdActivity.class));
        clickForToast(change, R.id.change_password_confirm, "请输入旧密码");
        type(change, R.id.change_password_old_pass, "654321");
        type(change, R.id.change_password_new_pass, "abc");
        clickForToast(change, R.id.change_password_confirm, "新密码必须是6-16位数字或字母组成");
        type(change, R.id.change_password_new_pass, "abc123");
        type(change, R.id.change_password_new_repeat, "abc124");
        clickForToast(change, R.id.change_password_confirm, "两次输入的新密码不一致");
        type(change, R.id.change_password_new_pass, "654321");
        type(change, R.id.change_password_new_repeat, "654321");
        clickForToast(change, R.id.change_password_confirm, "新密码不能和旧密码一样");
        type(change, R.id.change_password_new_pass, "abc123");
        type(change, R.id.change_password_new_repeat, "abc123");
        clickForToast(change, R.id.change_password_confirm, "请求出错");
        assertTrue(change.findViewById(R.id.change_password_confirm).isEnabled());
        assertFalse(change.isFinishing());
        assertEquals("123456", teacher("password"));
    }

    @Test
    public void feedbackIsSentAndStored() throws Exception {
        Activity feedback = open(main, R.id.draw_item3);
        assertEquals(FeedBackActivity.class, feedback.getClass());
        clickForToast(feedback, R.id.change_nickname_confirm, "请输入内容");
        type(feedback, R.id.change_nickname_input, "希望增加请假提醒");
        clickForToast(feedback, R.id.change_nickname_confirm, "感谢您的宝贵意见");
        assertTrue(feedback.isFinishing());
        List<JsonObject> stored = serverData("feedback");
        assertEquals(1, stored.size());
        assertEquals("希望增加请假提醒", stored.get(0).get("content").getAsString());
        assertEquals("1001", stored.get(0).get("uid").getAsString());
    }

    @Test
    public void aboutShowsTheVersionTheIntroTheContactsAndNoNewerVersion() throws Exception {
        Activity about = open(main, R.id.draw_item4);
        assertEquals(AboutActivity.class, about.getClass());
        assertTrue(AppHost.screenText(about).contains("微童年 V1.0"));
        assertEquals(FunIntroduceActivity.class, open(about, R.id.rlFunIntroduce).getClass());
        Activity contact = open(about, R.id.rlContactUs);
        assertEquals(ContactUsActivity.class, contact.getClass());
        contact.findViewById(R.id.textView1).performClick();
        Intent dial = AppHost.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        contact.findViewById(R.id.textView2).performClick();
        assertEquals("tel:027-00000000", AppHost.nextStarted().getDataString());
        clickForToast(about, R.id.rlNewVersion, "已经是最新版本");
    }

    @Test
    public void aboutOffersANewerVersionAndDownloadsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        Activity about = open(main, R.id.draw_item4);
        about.findViewById(R.id.rlNewVersion).performClick();
        Activity update = AppHost.followNext(5000);
        assertEquals(UpdataActivity.class, update.getClass());
        String screen = AppHost.screenText(update);
        for (String shown : new String[] {"版本号：1.0", "发布时间：2016-03-01", "首个版本。"}) {
            assertTrue(screen, screen.contains(shown));
        }
        update.findViewById(R.id.activity_update_confirm).performClick();
        Intent[] install = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (install[0] = AppHost.nextStarted()) != null, 10000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "weitongnian1.0.apk");
        assertEquals(apk.getPath(), install[0].getData().getPath());
        try (InputStream served = new URL(System.getProperty("weitongnian.server") + "/files/weitongnian-1.0.apk").openStream()) {
            assertEquals(served.readAllBytes().length, apk.length());
        }
    }

    @Test
    public void aRequestAnsweredSignedInElsewhereLeadsToLoginByEitherWayOutOfTheDialog() throws Exception {
        new URL(System.getProperty("weitongnian.server")
                + "/user/login?uname=13800000000&passwd=123456&role=2").openStream().close();

        Activity feedback = open(main, R.id.draw_item3);
        type(feedback, R.id.change_nickname_input, "意见");
        clickForToast(feedback, R.id.change_nickname_confirm, "您的账号已在其它地方登陆！");
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.alert_dialog_confirm).performClick();
        assertEquals(LoginActivity.class, AppHost.followNext(1000).getClass());
        assertTrue(feedback.isFinishing());

        Activity nick = AppHost.start(new Intent(main, ChangeNickNameActivity.class));
        type(nick, R.id.change_nickname_input, "小王");
        clickForToast(nick, R.id.change_nickname_confirm, "您的账号已在其它地方登陆！");
        ShadowDialog.getLatestDialog().cancel();
        AppHost.idle(50);
        assertEquals(LoginActivity.class, AppHost.followNext(1000).getClass());
        assertTrue(nick.isFinishing());
    }
}
