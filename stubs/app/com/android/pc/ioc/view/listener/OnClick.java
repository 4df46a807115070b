/*
 * Replacement of the com.android.pc view-injection framework, written from this app's callers.
 */
package com.android.pc.ioc.view.listener;

/** Names the click listener in InjectBinder. */
public final class OnClick {
    private OnClick() {
    }
}
