/*
 * Replacement of the com.android.pc view-injection framework, written from this app's callers.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Binds the listed listeners of the view in this field to the screen's public method(View). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectBinder {
    Class<?>[] listeners();

    String method();
}
