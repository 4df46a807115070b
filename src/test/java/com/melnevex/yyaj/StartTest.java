/*
 * Checks the launch path: the launcher intent must name SplashActivity, the splash must queue a
 * next start, that screen must be MainActivity, and its tab group's first four children must carry
 * the four labels in order.
 */
package com.melnevex.yyaj;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melnevex.yyaj.activity.MainActivity;
import com.melnevex.yyaj.activity.SplashActivity;

import org.junit.Test;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsSplashThenMainWithItsTabs() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Host.open(SplashActivity.class, launch);
        // peek only looks, leaving the queued start in place for the next step; waiting lets the
        // splash start it late.
        Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Host.follow(splash);
        RadioGroup tabs = main.findViewById(R.id.rg_tab);
        String[] names = {"首页", "问答", "消息", "我的"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
    }
}
