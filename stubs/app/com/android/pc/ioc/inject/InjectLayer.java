/*
 * Replacement of the com.android.pc view-injection framework, written from this app's callers.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout of a screen. With a parent it is inflated into that view of the InjectPLayer layout;
 * without one it is the whole content view.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
    int value();

    int parent() default -1;
}
