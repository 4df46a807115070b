/*
 * Shows the web page named by the url extra in a WebView whose top title follows the page title.
 * init drops session cookies and enables scripts and wide-viewport layout. It picks a default zoom
 * from screen density, loads the url and exposes JsInteration to page scripts as "wst". A loading
 * dialog appears at setup and again before each logged-in reload from onEventMainThread, and it is
 * dismissed when a page finishes or fails. Page scripts can end the session, request a logged-in
 * URL or open the dialer. The back key and the left title buttons walk WebView history before
 * finishing.
 */
package com.melnevex.yyaj.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.CustomProgressDialog;

@InjectLayer(parent = R.id.common, value = R.layout.web_view_layout)
public class WebViewServiceActivity extends BaseActivity {


    /**
     * Loading dialog shown in init and by onEventMainThread, and dismissed on page finish or load
     * error.
     */
    private CustomProgressDialog dialog;

    @InjectAll
    ViewBase viewBase;


    /**
     * @describe 初始化view
     */
    @InjectInit
    void init() {
        // Paired with the unregister in onDestroy, so events stop once the activity is destroyed.
        EventBus.getDefault().register(this);

        viewBase.tv_close.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        L.i(url);
        // Session cookies are removed before loading, so the page does not see cookies from an
        // earlier session, while persistent cookies remain.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

        dialog = new CustomProgressDialog(this, "", R.drawable.frame);
        dialog.show();
        final WebSettings setting = viewBase.webview.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        viewBase.webview.requestFocus();
        viewBase.webview.clearHistory();
        setting.setBlockNetworkImage(false);
        // 100 sets the starting zoom to 100 percent rather than leaving it to the WebView default.
        viewBase.webview.setInitialScale(100);
        //将图片调整到适合webview的大小
        // 缩放操作
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // densityDpi 240 (hdpi) maps to FAR, 160 (mdpi) to MEDIUM and 120 (ldpi) to CLOSE. Any
        // other density, such as 320 or 480, keeps the WebView's default zoom.
        int mDensity = metrics.densityDpi;
        if (mDensity == 240) {
            setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if(mDensity == 120) {
            setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        viewBase.webview.setWebViewClient(new HelloWebViewClient()); // 重写shouldOverrideUrlLoading方法

        viewBase.webview.loadUrl(url);
        viewBase.webview.addJavascriptInterface(new JsInteration(), "wst");
        // These callbacks close the loading dialog when the page finishes or fails, and a failure
        // also shows a short toast.
        viewBase.webview.setWebViewClient(new WebViewClient() {
            // 在结束加载网页时会回调
            @Override
            public void onPageFinished(WebView view, String url) {
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (dialog != null)
                    dialog.dismiss();
                Toast.makeText(getApplicationContext(), "加载失败，请稍候再试", Toast.LENGTH_SHORT)
                        .show();

            }
        });

        // 辅助WebView处理Javascript的对话框、网站图标、网站标题以及网页加载进度等
        WebChromeClient wcc = new WebChromeClient() {
            // 接收页面标题的回调
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                  // The page title is padded with four spaces on each side, so a title "Help"
                  // shows as "    Help    ".
                  setTopTitle("    "+title+"    ");

            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Once progress reaches 75 of 100, the wait panel closes and network images are
                // unblocked. Later progress events repeat this.
                if (progress >= 75) {
                    // 隐藏等待面板
                    WebViewServiceActivity.this.closeWaitPanel();
                    setting.setBlockNetworkImage(false);
                }
            }
        };
        viewBase.webview.setWebChromeClient(wcc);// 互动,如处理弹出对话框等
        viewBase.webview.addJavascriptInterface(new JsInteration(), "wst");
    }

    public void onEventMainThread(final String url) {

        // Does nothing unless the WebView exists and App.loginStatus is true. The posted Runnable
        // reopens the dialog and loads App.getUrlH(url, this) on the UI thread, which matters when
        // this is called from the script bridge.
        if (viewBase.webview != null && App.loginStatus) {
            viewBase.webview.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null)
                        dialog.show();
                    viewBase.webview.loadUrl(App.getUrlH(url, WebViewServiceActivity.this));
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so events stop reaching the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while history exists and returns true to consume the key.
        // Otherwise the default back handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && viewBase.webview.canGoBack()) {  //表示按返回键 时的操作
            viewBase.webview.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clicks(View v) {
        // Clicks that Utils.isFastClick() reports as too fast are dropped.
        if (Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Both left buttons go back in WebView history when possible and otherwise finish,
            // while tv_close always finishes.
            case R.id.title_left:// 标题返回
                if (viewBase.webview.canGoBack()) {
                    viewBase.webview.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.title_back:// 标题左边关闭
                if (viewBase.webview.canGoBack()) {
                    viewBase.webview.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_close:// 右边关闭
                finish();
                break;
        }
    }


    /**
     * @describe webView 对象
     */
    public class ViewBase {
        /**
         * Bound views route their clicks to clicks(View), and webview has no click binder.
         */
        @InjectBinder(listeners = OnClick.class, method = "clicks")
        LinearLayout title_left;
        WebView webview;
        @InjectBinder(listeners = OnClick.class, method = "clicks")
        View title_back;
        @InjectBinder(listeners = OnClick.class, method = "clicks")
        TextView tv_close;

    }

    /**
     * 构造WebViewClient对象
     */
    private class HelloWebViewClient extends WebViewClient {
        /**
         * All link navigation stays inside this WebView, and returning true tells it the load was
         * handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }



   /**
    * Exposed to page scripts as "wst". The WebView calls these on a background thread, so page
    * loads go through the post in onEventMainThread.
    */
   class JsInteration {
        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void loginOut() {
            // Shows a toast, opens LoginActivity with flag set to true and then closes this page.
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(WebViewServiceActivity.this, LoginActivity.class).putExtra("flag",true));
            finish();
        }


        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void loginToUrl(String url) {
            // When logged in, the URL is reloaded through onEventMainThread with the loading
            // dialog. Otherwise LoginActivity gets the URL as its "url" extra.
            if (viewBase.webview != null && App.loginStatus) {
                onEventMainThread(url);
            } else {
                startActivity(new Intent(WebViewServiceActivity.this, LoginActivity.class).putExtra("url",url));
            }
        }
        @JavascriptInterface
        public void dialledNumber(String tel) {
            // Needs an existing CALL_PHONE grant, or nothing happens. ACTION_DIAL only opens the
            // dialer with the number filled in, so "12345" gives tel:12345.
            if (ActivityCompat.checkSelfPermission(WebViewServiceActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                WebViewServiceActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tel, null)));
            }
        }
    }


}
