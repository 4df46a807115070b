/*
 * Robolectric tests for the account screens: registering, logging in by password or SMS code,
 * recovering and changing the password, editing the phone number and nickname, and logging in
 * again at start. Each flow types into the real screens, reads the picture code through reflection
 * and takes the SMS code from what the backend recorded. Each test then checks toasts, App state,
 * the "user" preferences and, through a direct userLogin post, the account as the backend now
 * stores it. Tests that need an existing account call loggedIn first.
 */
package com.melnevex.yyaj;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melnevex.yyaj.activity.ForPasswordActivity;
import com.melnevex.yyaj.activity.ForPasswordNxetActivity;
import com.melnevex.yyaj.activity.LoginActivity;
import com.melnevex.yyaj.activity.MainActivity;
import com.melnevex.yyaj.activity.MyYyjlActivity;
import com.melnevex.yyaj.activity.RegisterActivity;
import com.melnevex.yyaj.activity.SplashActivity;
import com.melnevex.yyaj.activity.UpdateActivity;
import com.melnevex.yyaj.activity.UpdateNubActivity;
import com.melnevex.yyaj.activity.UpdatePasswordActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.utils.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import standin.Host;
import standin.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberTest extends AppTest {

    /**
     * Replaces the text of the EditText with that id; a view of another type throws
     * ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Types the digits of the picture code, as a person reads them. */
    private static void typeCheckCode(Activity a) throws Exception {
        // The screen keeps its picture code in a private int[] named checkNum. getDeclaredField
        // looks only at the activity's own class, so the field must be declared there.
        Field field = a.getClass().getDeclaredField("checkNum");
        field.setAccessible(true);
        StringBuilder digits = new StringBuilder();
        // The digits are joined in order; for example, {3, 0, 7, 1} gives 3071.
        for (int d : (int[]) field.get(a)) {
            digits.append(d);
        }
        type(a, R.id.ed_check, digits.toString());
    }

    /** Asks for the SMS code and types the one the stand-in sent. */
    private void typeSmsCode(Activity a, String phone) {
        // Requesting the code makes the backend record it, and waitForNetwork lets that finish
        // before the code is read.
        click(a, R.id.bt_yzm);
        waitForNetwork();
        // The code the backend recorded for that phone.
        type(a, R.id.et_yzm, Member.sms(backend).get(phone));
    }

    private SharedPreferences prefs() {
        // The preferences file the app writes to, opened with mode 0, private.
        return app().getSharedPreferences("user", 0);
    }

    private LoginActivity login() {
        return Host.open(LoginActivity.class, new Intent(app(), LoginActivity.class));
    }

    private Map<String, Object> storedUser(String phone) throws Exception {
        // A userLogin post with only the account returns that account's stored fields; result "1"
        // means the post succeeded.
        JsonObject answer = post("http://member.example/domain", "do", "userLogin", "account", phone);
        assertEquals("1", answer.get("result").getAsString());
        // Gson turns the data object into a Map, so numbers come back as Double and text as
        // String.
        return new com.google.gson.Gson().fromJson(answer.get("data"), Map.class);
    }

    @Test
    public void registerWithSmsAndPictureCode() throws Exception {
        // clickThrough returns the login screen, so Host.follow can pick up the register screen
        // that the link started.
        RegisterActivity register = Host.follow(clickThrough(login(), R.id.tv_zhuce));
        type(register, R.id.et_account, PHONE);
        typeCheckCode(register);
        typeSmsCode(register, PHONE);
        type(register, R.id.et_password, PASSWORD);
        type(register, R.id.et_password_k, PASSWORD);
        ((CheckBox) register.findViewById(R.id.flag)).setChecked(true);
        click(register, R.id.tv_ok);
        Host.waitUntil(register::isFinishing);
        // The account and the MD5 of the password are saved for the next start.
        assertEquals(PHONE, prefs().getString("info", ""));
        assertEquals(MD5Util.MD5(PASSWORD), prefs().getString("pwd", ""));
        assertEquals(PHONE, storedUser(PHONE).get("account"));
    }

    @Test
    public void registerRefusesMistakes() throws Exception {
        // The checks below fail one at a time, and each is put right before the next one shows.
        RegisterActivity register = Host.open(RegisterActivity.class, new Intent(app(), RegisterActivity.class));
        type(register, R.id.et_account, PHONE);
        typeCheckCode(register);
        typeSmsCode(register, PHONE);
        type(register, R.id.et_password, PASSWORD);
        // A mismatched confirmation is refused before the agreement box is checked.
        type(register, R.id.et_password_k, PASSWORD + "x");
        click(register, R.id.tv_ok);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_password_k, PASSWORD);
        click(register, R.id.tv_ok);
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        // A wrong SMS code is refused last, once the other checks pass.
        type(register, R.id.et_yzm, "000000x");
        click(register, R.id.tv_ok);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        // After loggedIn the backend treats PHONE as registered, and a fresh SMS code replaces the
        // wrong one typed above.
        loggedIn();
        ((CheckBox) register.findViewById(R.id.flag)).setChecked(true);
        typeSmsCode(register, PHONE);
        click(register, R.id.tv_ok);
        waitForNetwork();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithPassword() throws Exception {
        loggedIn();
        // The account comes from loggedIn, and App.closeUser runs first, so any later login state
        // is set by this screen.
        App.closeUser();
        LoginActivity login = login();
        type(login, R.id.et_info, PHONE);
        type(login, R.id.et_pwd, "wrong-1");
        click(login, R.id.bt_ok);
        waitForNetwork();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused password leaves loginStatus false.
        assertFalse(App.loginStatus);

        type(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.bt_ok);
        Host.waitUntil(login::isFinishing);
        assertTrue(App.loginStatus);
        assertEquals(PHONE, App.getUserInfo().getAccount());
        assertEquals(MD5Util.MD5(PASSWORD), prefs().getString("pwd", ""));
    }

    @Test
    public void loginWithSmsCodeBehindThePictureCode() throws Exception {
        loggedIn();
        App.closeUser();
        LoginActivity login = login();
        // yzm switches to SMS-code login and shows the picture-code row.
        login.findViewById(R.id.yzm).performClick();
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.ll_check).getVisibility());
        type(login, R.id.et_info, PHONE);
        // A wrong picture code stops the SMS request with a toast.
        type(login, R.id.ed_check, "x");
        click(login, R.id.bt_yzm);
        assertEquals("请输入正确的校验码", ShadowToast.getTextOfLatestToast());
        typeCheckCode(login);
        typeSmsCode(login, PHONE);
        click(login, R.id.bt_ok);
        Host.waitUntil(login::isFinishing);
        assertTrue(App.loginStatus);
    }

    @Test
    public void forgotPasswordInTwoSteps() throws Exception {
        loggedIn();
        // The first step takes the account, picture code and SMS code, then opens the second step.
        ForPasswordActivity first = Host.follow(clickThrough(login(), R.id.tv_wanjimima));
        type(first, R.id.et_account, PHONE);
        typeCheckCode(first);
        typeSmsCode(first, PHONE);
        click(first, R.id.tv_nxet);
        ForPasswordNxetActivity next = Host.follow(first);
        type(next, R.id.et_password, "newpass1");
        type(next, R.id.et_password_k, "newpass1");
        click(next, R.id.tv_ok);
        Host.waitUntil(next::isFinishing);
        // Finishing the second step finishes the first as well.
        assertTrue(first.isFinishing());
        assertEquals(MD5Util.MD5("newpass1"), prefs().getString("pwd", ""));
        // The backend now accepts the MD5 of the new password.
        assertEquals("1", post("http://member.example/domain", "do", "userLogin", "account", PHONE,
                "password", MD5Util.MD5("newpass1")).get("result").getAsString());
    }

    @Test
    public void changePassword() throws Exception {
        loggedIn();
        UpdatePasswordActivity update = Host.open(UpdatePasswordActivity.class, new Intent(app(), UpdatePasswordActivity.class));
        // The backend refuses the wrong old password, so the toast is read only after the network
        // settles.
        type(update, R.id.et_password_old, "wrong-1");
        type(update, R.id.et_password, "newpass2");
        type(update, R.id.et_password_k, "newpass2");
        click(update, R.id.tv_ok);
        waitForNetwork();
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_password_old, PASSWORD);
        click(update, R.id.tv_ok);
        Host.waitUntil(update::isFinishing);
        assertEquals(MD5Util.MD5("newpass2"), prefs().getString("pwd", ""));
        assertEquals("1", post("http://member.example/domain", "do", "userLogin", "account", PHONE,
                "password", MD5Util.MD5("newpass2")).get("result").getAsString());
    }

    @Test
    public void changePhoneNumber() throws Exception {
        loggedIn();
        // reg_phone and name bring the current number into the screen.
        Intent intent = new Intent(app(), UpdateNubActivity.class).putExtra("reg_phone", PHONE).putExtra("name", PHONE);
        UpdateNubActivity update = Host.open(UpdateNubActivity.class, intent);
        String phone = "13900139000";
        type(update, R.id.et_account, phone);
        // The SMS code goes to the new number, not to the old one.
        typeSmsCode(update, phone);
        click(update, R.id.tv_ok);
        Host.waitUntil(update::isFinishing);
        assertEquals(phone, App.getUserInfo().getAccount());
        assertEquals(phone, prefs().getString("info", ""));
        // The backend stores the new number under reg_phone.
        assertEquals(phone, storedUser(phone).get("reg_phone"));
    }

    @Test
    public void editNickname() throws Exception {
        loggedIn();
        // key names the field to change, name is the screen title, and value is the current text.
        Intent intent = new Intent(app(), UpdateActivity.class).putExtra("key", "user_nickname")
                .putExtra("name", "修改用户名").putExtra("value", PHONE);
        UpdateActivity update = Host.open(UpdateActivity.class, intent);
        type(update, R.id.et_name, "小王");
        click(update, R.id.tv_ok);
        Host.waitUntil(update::isFinishing);
        assertEquals("小王", App.getUserInfo().getUser_nickname());
        assertEquals("小王", storedUser(PHONE).get("user_nickname"));
    }

    @Test
    public void startLogsInAgainWithEachSavedForm() throws Exception {
        loggedIn();
        // Start must log in whether the saved password is plain or already hashed; saved is the
        // assertion message, so a failure names the form that failed.
        for (String saved : new String[]{PASSWORD, MD5Util.MD5(PASSWORD)}) {
            App.closeUser();
            // commit writes synchronously, so the splash screen reads these values.
            prefs().edit().putString("info", PHONE).putString("pwd", saved).commit();
            SplashActivity splash = Host.open(SplashActivity.class, new Intent(app(), SplashActivity.class));
            // peek leaves the started intent in place for the next line to take.
            Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(saved, App.loginStatus);
        }
    }

    @Test
    public void recordsPageReusesTheLoginLayout() {
        // The records page has its own title but uses the login layout, so the login's register
        // link works there too.
        MyYyjlActivity records = Host.open(MyYyjlActivity.class, new Intent(app(), MyYyjlActivity.class));
        assertEquals("预约记录", ((TextView) records.findViewById(R.id.title_center_text)).getText().toString());
        assertTrue(Host.follow(clickThrough(records, R.id.tv_zhuce)) instanceof RegisterActivity);
    }

    /**
     * Clicks and returns the same activity, so the result can go straight into Host.follow.
     */
    private Activity clickThrough(Activity a, int id) {
        click(a, id);
        return a;
    }
}
