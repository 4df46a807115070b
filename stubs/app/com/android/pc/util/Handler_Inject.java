/*
 * Replacement of the com.android.pc view-injection framework, written from this app's callers.
 */
package com.android.pc.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.view.listener.OnClick;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sets an activity's layouts, fills its InjectAll fields from the views, binds their clicks and runs
 * its InjectInit methods; injectFragment does the same for a fragment's view.
 */
public class Handler_Inject {

    public static void inject(Activity activity) {
        Class<?> type = activity.getClass();
        InjectLayer layer = type.getAnnotation(InjectLayer.class);
        InjectPLayer base = type.getAnnotation(InjectPLayer.class);
        if (layer == null && base == null) {
            return;
        }
        if (layer != null && (base == null || layer.parent() == -1)) {
            activity.setContentView(layer.value());
        } else {
            activity.setContentView(base.value());
            if (layer != null) {
                ViewGroup parent = (ViewGroup) activity.findViewById(layer.parent());
                LayoutInflater.from(activity).inflate(layer.value(), parent, true);
            }
        }
        injectAll(activity, activity.getWindow().getDecorView());
    }

    public static void injectFragment(Fragment fragment, View view) {
        injectAll(fragment, view);
    }

    private static void injectAll(Object target, View root) {
        List<Class<?>> types = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            types.add(c);
        }
        Collections.reverse(types);
        try {
            for (Class<?> c : types) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(InjectAll.class)) {
                        field.setAccessible(true);
                        field.set(target, views(target, field.getType(), root));
                    }
                }
            }
            for (Class<?> c : types) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(InjectInit.class)) {
                        method.setAccessible(true);
                        method.invoke(target);
                    }
                }
            }
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Creates the holder and binds each of its fields to the view whose id has its name. */
    private static Object views(Object target, Class<?> type, View root) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        boolean inner = type.getEnclosingClass() != null && !Modifier.isStatic(type.getModifiers());
        Object holder = inner ? constructor.newInstance(target) : constructor.newInstance();
        String packageName = root.getContext().getPackageName();
        for (Field field : type.getDeclaredFields()) {
            if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            int id = root.getResources().getIdentifier(field.getName(), "id", packageName);
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null) {
                continue;
            }
            if (!field.getType().isInstance(view)) {
                throw new IllegalStateException(type.getName() + "." + field.getName() + " is a "
                        + field.getType().getSimpleName() + ", but its view is a " + view.getClass().getName());
            }
            field.setAccessible(true);
            field.set(holder, view);
            InjectBinder binder = field.getAnnotation(InjectBinder.class);
            if (binder != null) {
                for (Class<?> listener : binder.listeners()) {
                    if (listener == OnClick.class) {
                        view.setOnClickListener(click(target, binder.method()));
                    }
                }
            }
        }
        return holder;
    }

    private static View.OnClickListener click(final Object target, final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    target.getClass().getMethod(name, View.class).invoke(target, v);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (NoSuchMethodException e) {
                    Log.w("Handler_Inject", target.getClass().getName() + " has no public " + name + "(View)");
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(target.getClass().getName() + " has no public " + name + "(View)", e);
                }
            }
        };
    }
}
