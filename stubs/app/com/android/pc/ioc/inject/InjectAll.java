/*
 * Replacement of the com.android.pc view-injection framework, written from this app's callers.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a field of an inner class type: the field is created and each of its fields is bound to the
 * view whose id has the field's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectAll {
}
