/*
 * Bridge object for a WebView: forLogin is marked @JavascriptInterface, so page script can call it
 * once the object is registered, and it shows the passed string as a toast on the stored activity.
 */
package com.melnevex.yyaj.push;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.melnevex.yyaj.utils.ToastUtils;

public class JavaScriptObject {
    Activity mContxt;
    public JavaScriptObject(Activity mContxt){
        this.mContxt=mContxt;
    }
    @JavascriptInterface
    public void forLogin(String name){
            ToastUtils.toastMessageView(mContxt,name);
    }
}
