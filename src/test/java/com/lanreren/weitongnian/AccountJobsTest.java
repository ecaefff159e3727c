package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.lanreren.weitongnian.util.SharedPrefManager;
import com.lanreren.weitongnian.view.InputMethodRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The login screen and what it reaches: log in, the keyboard, forgot password, register.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    private static Activity login() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the toast; the request (if any) has been answered when it returns. */
    private static void clickForToast(Activity a, int id, String toast) throws Exception {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A field of the server stand-in's data (its Store), e.g. "smsCodes" or "users". */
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

    private static String serverPassword(String uid) throws Exception {
        return (String) read(AccountJobsTest.<Map<String, Object>>serverData("users").get(uid), "password");
    }

    @Test
    public void logInOpensMainWithTheUserAndSavesTheAccount() throws Exception {
        Activity main = AppHost.signIn();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("13800000000", MainActivity.currentUser.getPhone());
        assertEquals("王老师", MainActivity.currentUser.getNickName());
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("13800000000", prefs.getUid());
        assertEquals("123456", prefs.getPwd());
    }

    @Test
    public void loginChecksItsInputAndStaysOnAWrongPassword() throws Exception {
        Activity login = login();
        type(login, R.id.login_uid_input, "1380000");
        type(login, R.id.login_passwd_input, "123456");
        clickForToast(login, R.id.login_btn, "请输入正确的用户名");
        type(login, R.id.login_uid_input, "13800000000");
        type(login, R.id.login_passwd_input, "12#45");
        clickForToast(login, R.id.login_btn, "请输入正确的密码由6到16位数字或字母组成");
        type(login, R.id.login_passwd_input, "654321");
        clickForToast(login, R.id.login_btn, "请求出错");
        assertNull(AppHost.nextStarted());
        assertFalse(login.isFinishing());
        assertNull(MainActivity.currentUser);
    }

    @Test
    public void theKeyboardMovesTheLoginFormUpAndBack() throws Exception {
        Activity login = login();
        AppHost.idle(100);
        InputMethodRelativeLayout root = (InputMethodRelativeLayout) login.findViewById(R.id.login_bg);
        int w = root.getWidth(), h = root.getHeight();
        float density = login.getResources().getDisplayMetrics().scaledDensity;
        root.layout(0, 0, w, h / 3);
        assertEquals((int) (-155 * density), root.getPaddingTop());
        root.layout(0, 0, w, h);
        assertEquals(0, root.getPaddingTop());
    }

    @Test
    public void forgotPasswordSetsANewOneBySms() throws Exception {
        login().findViewById(R.id.getPwd).performClick();
        Activity reset = AppHost.followNext(1000);
        assertEquals(GetPasswdActivity.class, reset.getClass());
        type(reset, R.id.edit_phone, "13800000000");
        reset.findViewById(R.id.button_getCode).performClick();
        TextView getCode = (TextView) reset.findViewById(R.id.button_getCode);
        assertTrue(AppHost.idleUntil(() -> "验证码已发送".equals(getCode.getText().toString()), 5000));
        type(reset, R.id.edit_code, AccountJobsTest.<Map<String, String>>serverData("smsCodes").get("auth2:13800000000"));
        type(reset, R.id.edit_newPasswd, "abc123");
        type(reset, R.id.edit_newPasswd2, "abc123");
        clickForToast(reset, R.id.button_submit, "密码设置成功");
        assertTrue(reset.isFinishing());
        assertEquals("abc123", serverPassword("1001"));
    }

    @Test
    public void forgotPasswordChecksItsInputAndAWrongCode() throws Exception {
        Activity reset = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GetPasswdActivity.class));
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
        assertTrue(reset.findViewById(R.id.button_submit).isEnabled());
        assertFalse(reset.isFinishing());
        assertEquals("123456", serverPassword("1001"));
    }

    @Test
    public void registerFromTheLoginScreenThenBackToLogin() throws Exception {
        login().findViewById(R.id.login_register).performClick();
        Activity phone = AppHost.followNext(1000);
        assertEquals(RegisterPhoneActivity.class, phone.getClass());
        type(phone, R.id.register_phone_input, "13800000001");
        assertEquals(View.VISIBLE, phone.findViewById(R.id.register_next).getVisibility());
        phone.findViewById(R.id.register_next).performClick();
        Activity code = AppHost.followNext(5000);
        assertEquals(RegisterCodeActivity.class, code.getClass());
        assertTrue(AppHost.screenText(code).contains("我们已向你的手机13800000001发送了短信验证码"));
        TextView resend = (TextView) code.findViewById(R.id.register_code_resent);
        assertTrue(AppHost.idleUntil(() -> resend.getText().toString().matches("\\(5\\d\\) 重新发送"), 3000));
        assertFalse(resend.isClickable());
        type(code, R.id.register_code_input,
                AccountJobsTest.<Map<String, String>>serverData("smsCodes").get("register:13800000001"));
        type(code, R.id.register_password, "pass01");
        type(code, R.id.register_password2, "pass01");
        clickForToast(code, R.id.register_next, "注册成功");
        assertEquals(LoginActivity.class, AppHost.followNext(1000).getClass());
        assertEquals("pass01", serverPassword("1002"));
    }

    @Test
    public void registerChecksThePhoneTheCodeScreenAndTheResendCountdown() throws Exception {
        Activity phone = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegisterPhoneActivity.class));
        type(phone, R.id.register_phone_input, "23800000000");
        clickForToast(phone, R.id.register_next, "请输入正确的手机号码");
        type(phone, R.id.register_phone_input, "13700000000"); // not entered by the school
        clickForToast(phone, R.id.register_next, "请求出错");
        assertNull(AppHost.nextStarted());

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
        TextView resend = (TextView) code.findViewById(R.id.register_code_resent);
        assertTrue(AppHost.idleUntil(resend::isClickable, 3000));
        assertEquals("重新发送", resend.getText().toString());
        clickForToast(code, R.id.register_code_resent, "短信已发送");
        assertFalse(resend.isClickable());
        assertEquals(6, AccountJobsTest.<Map<String, String>>serverData("smsCodes").get("register:13800000001").length());
    }
}
