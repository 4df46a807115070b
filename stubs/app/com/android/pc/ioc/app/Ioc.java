/*
 * Replacement of the com.android.pc view-injection framework, written from this app's callers.
 */
package com.android.pc.ioc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.util.Handler_Inject;

/**
 * The framework's entry: init(application) injects every activity once it is created.
 */
public class Ioc {
    private static final Ioc IOC = new Ioc();
    private final Logger logger = new Logger();

    public static Ioc getIoc() {
        return IOC;
    }

    public Logger getLogger() {
        return logger;
    }

    /** A new application starts with no event subscribers and injects each activity it creates. */
    public void init(Application application) {
        EventBus.reset();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                Handler_Inject.inject(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static class Logger {
        public void s(String message) {
            Log.i("Ioc", message);
        }
    }
}
