/*
 * Stand-in of the QQ open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is
 * not served here; written from this app's callers. No QQ client is installed.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
