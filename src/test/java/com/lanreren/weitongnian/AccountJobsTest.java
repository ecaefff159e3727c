/*
 * Robolectric tests that drive the teacher app's account screens by typing into fields, clicking
 * views and reading toasts, then check both the screens and the server's stored data. Each test
 * runs under the AppHost rule, and AppHost also starts activities, returns the next started one
 * and idles until a condition holds. Server data is reached by reflection from the object held in
 * a system property. Steps that send passwords or SMS codes are wrapped in
 * assertNoSecretInAddresses, which checks the request addresses the server logs.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.google.gson.JsonObject;
import com.lanreren.weitongnian.util.SharedPrefManager;
import com.lanreren.weitongnian.view.InputMethodRelativeLayout;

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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The teacher's account: log in, forgot password, register; the drawer's settings (avatar,
 * nickname, password, logout), feedback and about; a request answered "signed in elsewhere".
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final TestRule app = AppHost.freshInstall();

    /**
     * Starts the activity class with an explicit intent through AppHost and returns the running
     * instance.
     */
    private static Activity start(Class<? extends Activity> type) throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Clicks the view and returns the activity that click starts, giving AppHost.followNext a
     * limit of 5000.
     */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppHost.followNext(5000);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Reads a TextView's current text as a String; used for fields and for button captions that
     * change.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for a toast (a request's answer); it must be the given one. */
    private static void clickForToast(Activity a, int id, String toast) throws Exception {
        // Resetting first means the wait below only sees a toast raised by this click, not one
        // left over from an earlier step.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // idleUntil's result is not checked here; on a timeout the assertEquals below fails with a
        // null toast text.
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Hands a finished activity's result to its caller, as Android does. */
    private static void returnResult(Activity started, Activity caller) {
        // Asserting isFinishing first proves the screen really ended before its result is passed
        // on.
        ShadowActivity s = shadowOf(started);
        assertTrue(started.isFinishing());
        // receiveResult looks up the request code the caller used for this intent and delivers the
        // result code and data to the caller's onActivityResult.
        shadowOf(caller).receiveResult(started.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    /** A field of the server stand-in's data (its Store), e.g. "smsCodes". */
    @SuppressWarnings("unchecked")
    private static <T> T server(String name) throws Exception {
        // The path runs from the object in the system property to its field api, then that field's
        // store, then the named field; each step is one reflective read.
        Object o = System.getProperties().get("weitongnian.server.instance");
        for (String f : new String[] {"api", "store", name}) {
            o = read(o, f);
        }
        return (T) o;
    }

    private static Object read(Object o, String name) throws Exception {
        // getDeclaredField only sees fields declared on that exact class, not inherited ones; a
        // wrong name throws NoSuchFieldException and fails the test.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static Object user(String uid, String field) throws Exception {
        // users maps a uid such as "1001" to a record object, whose field is then read by name.
        return read(AccountJobsTest.<Map<String, Object>>server("users").get(uid), field);
    }

    /**
     * SMS codes are keyed by purpose and phone, such as "register:" followed by the number, so a
     * test can type the code the server actually issued.
     */
    private static String sms(String key) throws Exception {
        return AccountJobsTest.<Map<String, String>>server("smsCodes").get(key);
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so lambdas can hold steps that click
     * and wait.
     */
    interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps; no address that the server stand-in logs meanwhile may carry a password or an SMS code. */
    static void assertNoSecretInAddresses(Steps steps) throws Exception {
        // Standard output is swapped for a buffer because the server's request log is read from
        // there; the buffer is printed back afterwards so the log still shows in the test output.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            steps.run();
        } finally {
            System.setOut(out);
            out.print(log);
        }
        // Fails if any logged address has a query parameter named code or ending in passwd or
        // Passwd; "?passwd=" and "&newPasswd=" both match, "&smscode=" does not.
        assertFalse(log.toString(), Pattern.compile("[?&](\\w*[pP]asswd|code)=").matcher(log.toString()).find());
    }

    @Test
    public void logInOpensMainWithTheUserAndSavesTheAccount() throws Exception {
        // Signing in runs inside the check, so the login request's address is scanned as well.
        assertNoSecretInAddresses(() -> assertEquals(MainActivity.class, AppHost.signIn().getClass()));
        assertEquals("13800000000", MainActivity.currentUser.getPhone());
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        // The saved uid is the phone number, not a server user id such as 1001.
        assertEquals("13800000000", prefs.getUid());
        assertEquals("123456", prefs.getPwd());
    }

    @Test
    public void loginChecksItsInputAndStaysOnAWrongPassword() throws Exception {
        Activity login = start(LoginActivity.class);
        type(login, R.id.login_uid_input, "1380000");
        type(login, R.id.login_passwd_input, "123456");
        // Checked in order: a too-short user name, a password with a symbol, then a well-formed
        // but wrong password, which is answered with the request-error toast.
        clickForToast(login, R.id.login_btn, "请输入正确的用户名");
        type(login, R.id.login_uid_input, "13800000000");
        type(login, R.id.login_passwd_input, "12#45");
        clickForToast(login, R.id.login_btn, "请输入正确的密码由6到16位数字或字母组成");
        type(login, R.id.login_passwd_input, "654321");
        clickForToast(login, R.id.login_btn, "请求出错");
        // A failed login starts no activity, keeps the login screen open and leaves no current
        // user.
        assertNull(AppHost.nextStarted());
        assertFalse(login.isFinishing());
        assertNull(MainActivity.currentUser);
    }

    @Test
    public void theKeyboardMovesTheLoginFormUpAndBack() throws Exception {
        Activity login = start(LoginActivity.class);
        // Lets the first layout pass run so the root has its full size before it is shrunk.
        AppHost.idle(100);
        InputMethodRelativeLayout root = (InputMethodRelativeLayout) login.findViewById(R.id.login_bg);
        int w = root.getWidth(), h = root.getHeight();
        // Shrinking the root to a third of its height acts as an opening keyboard; the form moves
        // up through a negative top padding of 155 scaled pixels, e.g. -465 at scaledDensity 3.
        root.layout(0, 0, w, h / 3);
        assertEquals((int) (-155 * login.getResources().getDisplayMetrics().scaledDensity), root.getPaddingTop());
        // Back at full height, as when the keyboard closes, the padding returns to 0.
        root.layout(0, 0, w, h);
        assertEquals(0, root.getPaddingTop());
    }

    @Test
    public void forgotPasswordSetsANewOneBySms() throws Exception {
        Activity reset = open(start(LoginActivity.class), R.id.getPwd);
        assertEquals(GetPasswdActivity.class, reset.getClass());
        type(reset, R.id.edit_phone, "13800000000");
        reset.findViewById(R.id.button_getCode).performClick();
        // The get-code caption changes only once the code request has been answered, so the code
        // can be read from the server right after.
        assertTrue(AppHost.idleUntil(() -> "验证码已发送".equals(text(reset, R.id.button_getCode)), 5000));
        type(reset, R.id.edit_code, sms("auth2:13800000000"));
        type(reset, R.id.edit_newPasswd, "abc123");
        type(reset, R.id.edit_newPasswd2, "abc123");
        assertNoSecretInAddresses(() -> clickForToast(reset, R.id.button_submit, "密码设置成功"));
        assertTrue(reset.isFinishing());
        // User 1001 is the account of the phone used above; its stored password is now the new
        // one.
        assertEquals("abc123", user("1001", "password"));
    }

    @Test
    public void forgotPasswordChecksItsInputAndAWrongCode() throws Exception {
        Activity reset = start(GetPasswdActivity.class);
        // Checked in order: a short phone for get-code and for submit, a missing code, a too-short
        // new password, two passwords that differ, and finally a wrong code, which reaches the
        // server.
        type(reset, R.id.edit_phone, "138");
        clickForToast(reset, R.id.button_getCode, "请输入正确的手机号");
        clickForToast(reset, R.id.button_submit, "请输入正确的手机号");
        type(reset, R.id.edit_phone, "13800000000");
        clickForToast(reset, R.id.button_submit, "请输入正确的验证码");
        type(reset, R.id.edit_code, "000000");
        type(reset, R.id.edit_newPasswd, "abc");
        clickForToast(reset, R.id.button_submit, "新密码为6-16位数字或字母");
        type(reset, R.id.edit_newPasswd, "abc123");
        type(reset, R.id.edit_newPasswd2, "abc124");
        clickForToast(reset, R.id.button_submit, "两次输入的密码不一致");
        type(reset, R.id.edit_newPasswd2, "abc123");
        clickForToast(reset, R.id.button_submit, "请求出错");
        // After the failed request the submit button is usable again and the old password is
        // unchanged.
        assertTrue(reset.findViewById(R.id.button_submit).isEnabled());
        assertFalse(reset.isFinishing());
        assertEquals("123456", user("1001", "password"));
    }

    @Test
    public void registerFromTheLoginScreenThenBackToLogin() throws Exception {
        Activity phone = open(start(LoginActivity.class), R.id.login_register);
        assertEquals(RegisterPhoneActivity.class, phone.getClass());
        type(phone, R.id.register_phone_input, "13800000001");
        assertEquals(View.VISIBLE, phone.findViewById(R.id.register_next).getVisibility());
        // The next button shows only for a full eleven-digit number; one digit fewer swaps it for
        // register_next_no.
        type(phone, R.id.register_phone_input, "1380000000"); // a digit deleted
        assertEquals(View.GONE, phone.findViewById(R.id.register_next).getVisibility());
        assertEquals(View.VISIBLE, phone.findViewById(R.id.register_next_no).getVisibility());
        type(phone, R.id.register_phone_input, "13800000001");
        Activity code = open(phone, R.id.register_next);
        assertEquals(RegisterCodeActivity.class, code.getClass());
        assertTrue(AppHost.screenText(code).contains("我们已向你的手机13800000001发送了短信验证码"));
        // While counting down, the label reads "(NN) 重新发送"; a value from 50 to 59 shows the
        // countdown has started, and during it the label is not clickable.
        assertTrue(AppHost.idleUntil(() -> text(code, R.id.register_code_resent).matches("\\(5\\d\\) 重新发送"), 3000));
        assertFalse(code.findViewById(R.id.register_code_resent).isClickable());
        type(code, R.id.register_code_input, sms("register:13800000001"));
        type(code, R.id.register_password, "pass01");
        type(code, R.id.register_password2, "pass01");
        assertNoSecretInAddresses(() -> clickForToast(code, R.id.register_next, "注册成功"));
        // Registration ends on the login screen, and the new account is stored under the next user
        // id, 1002.
        assertEquals(LoginActivity.class, AppHost.followNext(1000).getClass());
        assertEquals("pass01", user("1002", "password"));
    }

    @Test
    public void registerChecksThePhoneTheCodeScreenAndTheResendCountdown() throws Exception {
        Activity phone = start(RegisterPhoneActivity.class);
        type(phone, R.id.register_phone_input, "23800000000");
        clickForToast(phone, R.id.register_next, "请输入正确的手机号码");
        type(phone, R.id.register_phone_input, "13700000000"); // not entered by the school
        // A number the server does not know is refused with the request-error toast, and no next
        // screen opens.
        clickForToast(phone, R.id.register_next, "请求出错");
        assertNull(AppHost.nextStarted());

        // The code screen is started directly with the phone extra it reads, skipping the phone
        // screen.
        Activity code = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterCodeActivity.class)
                .putExtra("phone", "13800000001"));
        type(code, R.id.register_code_input, "12");
        clickForToast(code, R.id.register_next, "请输入正确的验证码");
        type(code, R.id.register_code_input, "123456");
        type(code, R.id.register_password, "pass");
        clickForToast(code, R.id.register_next, "请输入正确的密码");
        type(code, R.id.register_password, "pass01");
        type(code, R.id.register_password2, "pass");
        clickForToast(code, R.id.register_next, "请输入正确确认的密码");
        type(code, R.id.register_password2, "pass02");
        clickForToast(code, R.id.register_next, "确认密码不一致");
        type(code, R.id.register_password2, "pass01");
        clickForToast(code, R.id.register_next, "请求出错"); // no code was sent to this phone
        assertNull(AppHost.nextStarted());

        // The countdown's last second: resend becomes clickable and sends a new code.
        RegisterCodeActivity.countdownSeconds = 1;
        View resend = code.findViewById(R.id.register_code_resent);
        // With the countdown cut to one second, the label turns clickable within the wait and
        // shows its plain caption; a click sends a new SMS and the label becomes unclickable
        // again.
        assertTrue(AppHost.idleUntil(resend::isClickable, 3000));
        assertEquals("重新发送", text(code, R.id.register_code_resent));
        clickForToast(code, R.id.register_code_resent, "短信已发送");
        assertFalse(resend.isClickable());
    }

    @Test
    public void settingsShowsTheTeacherAndLogoutOpensLogin() throws Exception {
        Activity main = AppHost.signIn();
        Activity config = open(main, R.id.draw_item1);
        // Settings is opened for a result, with request code 8.
        assertEquals(8, shadowOf(main).getNextStartedActivityForResult().requestCode);
        String screen = AppHost.screenText(config);
        assertTrue(screen, screen.contains("13800000000") && screen.contains("王老师") && screen.contains("王芳") && screen.contains("大一班"));
        config.findViewById(R.id.config_logoutt).performClick();
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        // Logout clears both the saved uid and password; joining them checks that both are empty
        // in one assertion.
        assertEquals("", prefs.getUid() + prefs.getPwd());
        // The settings result reaches main, which then opens login and finishes; after a logout
        // the password field stays empty.
        returnResult(config, main);
        Activity login = AppHost.followNext(1000);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(main.isFinishing());
        assertEquals("", text(login, R.id.login_passwd_input));
    }

    @Test
    public void anAvatarFromTheCameraOrTheGalleryIsCroppedUploadedAndSaved() throws Exception {
        Activity config = open(AppHost.signIn(), R.id.draw_item1);
        config.findViewById(R.id.config_user_info_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
        Intent capture = AppHost.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera intent names its output file through EXTRA_OUTPUT; since the crop result
        // carries no data, the test writes a 150x150 PNG to that same file before returning the
        // crop result, and that file is what gets uploaded.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(config).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = AppHost.nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB), "png", photo); // the cropper's output
        ShadowToast.reset();
        shadowOf(config).receiveResult(crop, Activity.RESULT_OK, null);
        // The save toast comes only after the upload and the profile update have both been
        // answered, hence the longer wait.
        assertTrue(AppHost.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String head = (String) user("1001", "headUri");
        // The stored head is a new path under /files/, different from /files/purple.png, and the
        // current user's head URI ends with it.
        assertTrue(head, head.startsWith("/files/") && !head.equals("/files/purple.png"));
        assertTrue(MainActivity.currentUser.getHeadUri().endsWith(head));

        config.findViewById(R.id.config_user_info_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Intent pick = AppHost.nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Gallery path: the picked content URI is passed on as the data of the next started
        // intent.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(config).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, AppHost.nextStarted().getData());
    }

    @Test
    public void changeNicknameFromSettings() throws Exception {
        Activity config = open(AppHost.signIn(), R.id.draw_item1);
        Activity nick = open(config, R.id.config_user_nick_name_layout);
        assertEquals(ChangeNickNameActivity.class, nick.getClass());
        // An empty nickname is refused first, then one containing a space.
        clickForToast(nick, R.id.change_nickname_confirm, "请输入新昵称");
        type(nick, R.id.change_nickname_input, "王 老师");
        clickForToast(nick, R.id.change_nickname_confirm, "昵称不能包含特殊字符");
        type(nick, R.id.change_nickname_input, "小王老师");
        clickForToast(nick, R.id.change_nickname_confirm, "修改昵称成功");
        returnResult(nick, config);
        // The new name comes back to settings through the returned result and is also stored on
        // the server.
        assertEquals("小王老师", text(config, R.id.config_user_nick_name));
        assertEquals("小王老师", user("1001", "nickName"));
    }

    @Test
    public void changePasswordLogsInAgainWithTheNewPasswordFilledIn() throws Exception {
        Activity main = AppHost.signIn();
        Activity config = open(main, R.id.draw_item1);
        Activity change = open(config, R.id.config_change_password);
        assertEquals(ChangePasswdActivity.class, change.getClass());
        type(change, R.id.change_password_old_pass, "123456");
        type(change, R.id.change_password_new_pass, "abc123");
        type(change, R.id.change_password_new_repeat, "abc123");
        assertNoSecretInAddresses(() -> clickForToast(change, R.id.change_password_confirm, "修改密码成功"));
        assertEquals("abc123", user("1001", "password"));
        returnResult(change, config);
        returnResult(config, main);
        Activity login = AppHost.followNext(1000);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(main.isFinishing());
        // After a password change, main opens login with the new password already filled in,
        // unlike logout, which leaves it empty.
        assertEquals("abc123", text(login, R.id.login_passwd_input));
    }

    @Test
    public void changePasswordChecksItsInputAndTheOldPassword() throws Exception {
        AppHost.signIn();
        Activity change = start(ChangePasswdActivity.class);
        clickForToast(change, R.id.change_password_confirm, "请输入旧密码");
        type(change, R.id.change_password_old_pass, "654321");
        type(change, R.id.change_password_new_pass, "abc");
        clickForToast(change, R.id.change_password_confirm, "新密码必须是6-16位数字或字母组成");
        type(change, R.id.change_password_new_pass, "abc123");
        type(change, R.id.change_password_new_repeat, "abc124");
        clickForToast(change, R.id.change_password_confirm, "两次输入的新密码不一致");
        // A new password equal to the old one is refused; the last attempt carries a wrong old
        // password, so the server refuses it and nothing changes.
        type(change, R.id.change_password_new_pass, "654321");
        type(change, R.id.change_password_new_repeat, "654321");
        clickForToast(change, R.id.change_password_confirm, "新密码不能和旧密码一样");
        type(change, R.id.change_password_new_pass, "abc123");
        type(change, R.id.change_password_new_repeat, "abc123");
        clickForToast(change, R.id.change_password_confirm, "请求出错");
        assertTrue(change.findViewById(R.id.change_password_confirm).isEnabled());
        assertFalse(change.isFinishing());
        assertEquals("123456", user("1001", "password"));
    }

    @Test
    public void feedbackIsSentAndStored() throws Exception {
        // The feedback screen reuses the nickname screen's input and confirm ids.
        Activity feedback = open(AppHost.signIn(), R.id.draw_item3);
        assertEquals(FeedBackActivity.class, feedback.getClass());
        clickForToast(feedback, R.id.change_nickname_confirm, "请输入内容");
        type(feedback, R.id.change_nickname_input, "希望增加请假提醒");
        clickForToast(feedback, R.id.change_nickname_confirm, "感谢您的宝贵意见");
        assertTrue(feedback.isFinishing());
        // The server keeps each feedback as a JSON object; exactly one with the typed content must
        // exist.
        List<JsonObject> stored = server("feedback");
        assertEquals(1, stored.size());
        assertEquals("希望增加请假提醒", stored.get(0).get("content").getAsString());
    }

    @Test
    public void aboutShowsTheVersionTheIntroTheContactsAndNoNewerVersion() throws Exception {
        Activity about = open(AppHost.signIn(), R.id.draw_item4);
        assertEquals(AboutActivity.class, about.getClass());
        assertTrue(AppHost.screenText(about).contains("微童年 V1.0"));
        assertEquals(FunIntroduceActivity.class, open(about, R.id.rlFunIntroduce).getClass());
        Activity contact = open(about, R.id.rlContactUs);
        assertEquals(ContactUsActivity.class, contact.getClass());
        contact.findViewById(R.id.textView1).performClick();
        Intent dial = AppHost.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        // When the installed version is not older than the server's, the check only toasts and
        // opens no screen.
        clickForToast(about, R.id.rlNewVersion, "已经是最新版本");
    }

    @Test
    public void aboutOffersANewerVersionAndDownloadsIt() throws Exception {
        // Lowering the installed versionName to 0.9 makes the server's 1.0 newer, so the check
        // opens the update screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        Activity update = open(open(AppHost.signIn(), R.id.draw_item4), R.id.rlNewVersion);
        assertEquals(UpdataActivity.class, update.getClass());
        String screen = AppHost.screenText(update);
        assertTrue(screen, screen.contains("版本号：1.0\n发布时间：2016-03-01") && screen.contains("首个版本。"));
        update.findViewById(R.id.activity_update_confirm).performClick();
        // The download and installer checks are shared with LaunchTest.
        LaunchTest.assertTheApkDownloadsAndTheInstallerOpens();
    }

    @Test
    public void aRequestAnsweredSignedInElsewhereLeadsToLoginByEitherWayOutOfTheDialog() throws Exception {
        Activity main = AppHost.signIn();
        // A second login sent straight to the server's login address, outside the app, makes the
        // app's next request come back as signed in elsewhere, which JsonResponseHandler answers
        // with its toast and the exit dialog.
        new URL(System.getProperty("weitongnian.server")
                + "/user/login?uname=13800000000&passwd=123456&role=2").openStream().close();

        Activity feedback = open(main, R.id.draw_item3);
        type(feedback, R.id.change_nickname_input, "意见");
        clickForToast(feedback, R.id.change_nickname_confirm, "您的账号已在其它地方登陆！");
        // Confirming the dialog opens login and finishes the screen that made the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_confirm).performClick();
        assertEquals(LoginActivity.class, AppHost.followNext(1000).getClass());
        assertTrue(feedback.isFinishing());

        Activity nick = start(ChangeNickNameActivity.class);
        type(nick, R.id.change_nickname_input, "小王");
        clickForToast(nick, R.id.change_nickname_confirm, "您的账号已在其它地方登陆！");
        // Cancelling the dialog instead of confirming it leads to login just the same.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(LoginActivity.class, AppHost.followNext(1000).getClass());
        assertTrue(nick.isFinishing());
    }
}
