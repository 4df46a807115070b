/*
 * Drives the web-page screens as a person and a page's script would: views are clicked, the
 * WebView's shadow reports loaded URLs, history and goBack calls, and the page's bridge registered
 * as wst is called by reflection. The login tests rely on app-wide user state, whose uid the
 * bridge joins to the reloaded URL.
 */
package com.melnevex.yyaj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melnevex.yyaj.activity.LoginActivity;
import com.melnevex.yyaj.activity.RegisterActivity;
import com.melnevex.yyaj.activity.UnityActivity;
import com.melnevex.yyaj.activity.WebHouseActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.activity.WebViewServiceCacheActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.utils.MD5Util;
import com.melnevex.yyaj.utils.StartActivityUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends AppTest {
    /**
     * Has no query, so the login tests expect the user to be joined to it with '?'.
     */
    private static final String AGREEMENT = "http://service.example/index.php/User/agreement2";
    /**
     * Carries '?id=7', so the user is expected to be joined with '&', as in
     * detail?id=7&uid=<uid>&account=<phone>.
     */
    private static final String PAGE = "http://m.househub.example/Activity/detail?id=7";

    /** The agreement page, opened from the register screen's link as a person opens it. */
    private WebViewServiceActivity browser() {
        RegisterActivity register = Host.open(RegisterActivity.class, new Intent(app(), RegisterActivity.class));
        register.findViewById(R.id.tv_yonghuxiey).performClick();
        return Host.follow(register);
    }

    private static ShadowWebView web(Activity a) {
        // Every tested screen's webview id must be a WebView; its shadow records loads, history
        // and goBack calls.
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    /** Calls the page's wst bridge, as the page's script does. */
    private static void js(Activity a, String name, Object... args) throws Exception {
        Object wst = web(a).getJavascriptInterface("wst");
        // Invokes every declared method of that name with the same arguments; a name that matches
        // nothing calls nothing, so only the later asserts catch it.
        for (Method m : wst.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(wst, args);
            }
        }
    }

    /** A tap, a second after the last one (the screens drop quicker taps). */
    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the start off the shadow's queue, so each call sees the next one; null when none is
     * queued.
     */
    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void browserShowsThePageTitleAndGoesBackThroughItsHistory() throws Exception {
        WebViewServiceActivity browser = browser();
        ShadowWebView web = web(browser);
        assertEquals(AGREEMENT, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.tv_close).getVisibility());
        // Drives the title callback by hand, as a page load would.
        web.getWebChromeClient().onReceivedTitle((WebView) browser.findViewById(R.id.webview), "用户协议");
        assertEquals("用户协议", text(browser, R.id.title_center_text).trim());

        // Three entries leave two steps back: the back key and the first title tap take one each,
        // so two goBack calls are counted and the screen stays open; the second tap, with no step
        // left, finishes it.
        web.pushEntryToHistory(AGREEMENT);
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(PAGE + "&p=2");
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap(browser, R.id.title_back);
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        tap(browser, R.id.title_back);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void pageAsksForALoginAndReloadsWithTheUserAfterIt() throws Exception {
        // Registers PHONE with the MD5 of PASSWORD before the browser opens, so the login below
        // has an account.
        post("http://member.api.example/domain", "do", "userRegister", "account", PHONE,
                "password", MD5Util.MD5(PASSWORD));
        WebViewServiceActivity browser = browser();
        // While logged out, loginToUrl starts LoginActivity with the page URL as its url extra.
        js(browser, "loginToUrl", PAGE);
        LoginActivity login = Host.follow(browser);
        assertEquals(PAGE, login.getIntent().getStringExtra("url"));
        ((EditText) login.findViewById(R.id.et_info)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(PASSWORD);
        login.findViewById(R.id.bt_ok).performClick();
        Host.waitUntil(login::isFinishing);
        // Lets the browser's reload after login run before its URL is read.
        Host.idle(100);
        String uid = App.getUserInfo().getUid();
        assertEquals(PAGE + "&uid=" + uid + "&account=" + PHONE, web(browser).getLastLoadedUrl());

        // Now logged in, the bridge reloads in place and starts nothing, hence the null start
        // below.
        js(browser, "loginToUrl", AGREEMENT);
        Host.idle(100);
        assertEquals(AGREEMENT + "?uid=" + uid + "&account=" + PHONE, web(browser).getLastLoadedUrl());
        assertNull(started(browser));
    }

    @Test
    public void pageDialsOnlyWithThePhonePermissionAndSendsAFailedLoginBack() throws Exception {
        WebViewServiceActivity browser = browser();
        // Without CALL_PHONE nothing starts; once granted, the same call starts ACTION_DIAL on a
        // tel: URI.
        js(browser, "dialledNumber", "4001234567");
        assertNull(started(browser));
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        js(browser, "dialledNumber", "4001234567");
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        // loginOut toasts the failure at once; after following to the login screen the latest
        // toast has changed and the browser is finishing.
        js(browser, "loginOut");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        LoginActivity login = Host.follow(browser);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(browser.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void cachedBrowserKeepsPagesAndReloadsForALoggedInUser() throws Exception {
        String u3d = "http://u3d.example/house/3/room/12";
        WebViewServiceCacheActivity browser = Host.open(WebViewServiceCacheActivity.class,
                new Intent(app(), WebViewServiceCacheActivity.class).putExtra("url", u3d));
        ShadowWebView web = web(browser);
        assertEquals(u3d, web.getLastLoadedUrl());
        WebSettings settings = ((WebView) browser.findViewById(R.id.webview)).getSettings();
        // Cache first, network otherwise, with DOM storage and JavaScript on.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
        assertTrue(settings.getDomStorageEnabled() && settings.getJavaScriptEnabled());
        web.getWebChromeClient().onReceivedTitle((WebView) browser.findViewById(R.id.webview), "3D看房");
        assertEquals("3D看房", text(browser, R.id.title_center_text).trim());

        // Logged in before the call, so it reloads in place: u3d has no query, giving
        // u3d?uid=<uid>&account=<phone>.
        String uid = loggedIn().getUid();
        js(browser, "loginToUrl", u3d);
        Host.idle(100);
        assertEquals(u3d + "?uid=" + uid + "&account=" + PHONE, web.getLastLoadedUrl());
        // No history was pushed here, so one title tap is expected to finish the screen.
        tap(browser, R.id.title_back);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void houseWithAnActivityOpensItsPageWhoseButtonOpensTheHouse() throws Exception {
        Activity host = Host.open(Androidtest.class, new Intent(app(), Androidtest.class));
        // An empty third argument starts HouseDetailsActivity; a page URL starts WebHouseActivity
        // on that page, with the last argument shown in tv_close.
        StartActivityUtil.startHouseDetailsActivity(host, "1", "", "", "春季购房节");
        assertEquals(HouseDetailsActivity.class.getName(), started(host));
        StartActivityUtil.startHouseDetailsActivity(host, "1", "", PAGE, "春季购房节");
        // started() above took the first start off the queue, so the next one queued is
        // WebHouseActivity's.
        WebHouseActivity page = Host.follow(host);
        assertEquals(PAGE, web(page).getLastLoadedUrl());
        assertEquals("春季购房节", text(page, R.id.tv_close));
        assertEquals("楼盘详情", text(page, R.id.title_set));

        // title_right opens the details with the first helper argument as houseId; tv_close
        // finishes the page.
        tap(page, R.id.title_right);
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(HouseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("houseId"));
        tap(page, R.id.tv_close);
        assertTrue(page.isFinishing());
    }

    @Test
    public void unityShowsItsLayout() {
        UnityActivity unity = Host.open(UnityActivity.class, new Intent(app(), UnityActivity.class));
        assertEquals(1, ((ViewGroup) unity.findViewById(android.R.id.content)).getChildCount());
    }
}
