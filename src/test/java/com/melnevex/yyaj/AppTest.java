package com.melnevex.yyaj;

import android.app.Application;
import android.view.View;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.http.RequestManager;
import com.melnevex.yyaj.utils.DatabaseHelper;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.utils.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Backend;
import standin.Host;

/**
 * Each test runs the app under Robolectric against a fresh backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "secret1";
    protected Backend backend;

    private final AtomicInteger pending = new AtomicInteger();

    @Before
    public void startBackend() throws Exception {
        // The database helper and the double-click guard are static and outlive a test, whose
        // clock starts anew: each test opens its own database and clicks from a clean guard.
        DatabaseHelper.getHelper(app()).close();
        passClickGuard();
        backend = new Backend().start();
        Host.device(app());
        // the city the splash sets when none is saved
        App.city = "1001";
        App.city_name = "上海市";
        RequestManager.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
    }

    /** Waits until every request of the app's queue has been answered and delivered. */
    protected void waitForNetwork() {
        Host.waitUntil(() -> pending.get() == 0);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /** Lets the next tap through Utils.isFastClick, as a second later would. */
    protected static void passClickGuard() {
        try {
            Field last = Utils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap a second after the last one, past the app's double-click guard. */
    protected static void tap(View view) {
        passClickGuard();
        view.performClick();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Posts a form to the stand-in, as another client would, and returns the answer. */
    protected JsonObject post(String url, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** A user registered at the stand-in and logged in to the app. */
    protected MemberInfo loggedIn() throws IOException {
        JsonObject answer = post("http://member.api.example/domain", "do", "userRegister", "account", PHONE,
                "password", MD5Util.MD5(PASSWORD));
        MemberInfo info = new Gson().fromJson(answer.get("data"), MemberInfo.class);
        App.setUserInfo(info);
        return info;
    }
}
