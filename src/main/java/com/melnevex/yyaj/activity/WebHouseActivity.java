/*
 * Shows a house page in a WebView. init reads the title, url and houseId extras from the launching
 * Intent, drops session cookies and sets up scripts, zoom and wide-viewport layout. It then loads
 * the url and exposes JsInteration to page scripts as "wst". A loading dialog opened in init is
 * dismissed when the page finishes or fails. Page scripts can end the session, request a logged-in
 * URL or open the dialer, and logged-in URLs go through onEventMainThread, which posts the load to
 * the WebView. The back key and the left title buttons step back through WebView history before
 * finishing, while the right title button opens HouseDetailsActivity for the stored houseId.
 */
package com.melnevex.yyaj.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.CustomProgressDialog;

@InjectLayer(parent = R.id.common, value = R.layout.web_view_layout)
public class WebHouseActivity extends BaseActivity {


    /**
     * houseId from the launching Intent, kept so the right title button can pass it on to
     * HouseDetailsActivity.
     */
    private String id;

    /**
     * Loading dialog created and shown in init and dismissed by onPageFinished or onReceivedError.
     */
    private CustomProgressDialog dialog;

    @InjectAll
    ViewBase viewBase;


    /**
     * @describe 初始化view
     */
    @InjectInit
    void init() {
        // Registration is paired with the unregister in onDestroy, so the activity stops receiving
        // events once it is destroyed.
        EventBus.getDefault().register(this);

        viewBase.tv_close.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // The close button is made visible and labelled with the title extra from the Intent.
        MyUtils.setTextView(viewBase.tv_close, title);
        String url = intent.getStringExtra("url");
        id = intent.getStringExtra("houseId");
        L.i(url);
        showRightL("楼盘详情",R.color.transparent_background);
        // Session cookies are removed before the first load, so the page starts without cookies
        // from an earlier session while persistent cookies stay.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

        dialog = new CustomProgressDialog(this, "", R.drawable.frame);
        dialog.show();
        final WebSettings setting = viewBase.webview.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
//        设置自适应
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        viewBase.webview.requestFocus();
        viewBase.webview.clearHistory();
        setting.setBlockNetworkImage(false);
        // An initial scale of 0 leaves the starting zoom to the WebView default, which together
        // with wide viewport and overview mode below fits the page width to the screen.
        viewBase.webview.setInitialScale(0);
        //将图片调整到适合webview的大小
        setting.setSupportZoom(true); // 支持缩放
        setting.setBuiltInZoomControls(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        viewBase.webview.setWebViewClient(new HelloWebViewClient()); // 重写shouldOverrideUrlLoading方法

        viewBase.webview.loadUrl(url);
        viewBase.webview.addJavascriptInterface(new JsInteration(), "wst");

        // These callbacks close the loading dialog whether the page loads or fails, and a failure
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

            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100, and from 75 on (say 80) the wait panel is hidden
                // and network images are unblocked. Every later progress call repeats this.
                if (progress >= 75) {
                    // 隐藏等待面板
                    WebHouseActivity.this.closeWaitPanel();
                    setting.setBlockNetworkImage(false);
                }
            }
        };
        viewBase.webview.setWebChromeClient(wcc);// 互动,如处理弹出对话框等
        viewBase.webview.addJavascriptInterface(new JsInteration(), "wst");
    }
    /**
     * Loads App.getUrlH(url, this) only while the WebView exists and App.loginStatus is true. The
     * load is posted to the WebView so it runs on the UI thread even when called from the script
     * bridge.
     */
    public void onEventMainThread(final String url) {
        if (viewBase.webview != null && App.loginStatus) {
            viewBase.webview.post(new Runnable() {
                @Override
                public void run() {
                    viewBase.webview.loadUrl(App.getUrlH(url, WebHouseActivity.this));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first, and returning true consumes the key. Only with
        // no history does the default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && viewBase.webview.canGoBack()) {  //表示按返回键 时的操作
            viewBase.webview.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clicks(View v) {
        // A click that Utils.isFastClick() reports as too quick is ignored.
        if (Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Both left title buttons act like the back key: they go back in history, or finish
            // when there is none.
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
            // The right close text always finishes, even when there is WebView history.
            case R.id.tv_close:// 右边关闭
                finish();
                break;
            // Opens the native house details screen for the houseId that came with the Intent.
            case R.id.title_right:
                Intent intent = new Intent(WebHouseActivity.this, HouseDetailsActivity.class);
                intent.putExtra("houseId", id);
                App.MyStartActivity(WebHouseActivity.this, intent);
                break;
        }
    }


    /**
     * @content webView 对象
     */
    public class ViewBase {
        /**
         * Each bound view sends its clicks to clicks(View). webview has no click binder and is
         * only configured in init.
         */
        @InjectBinder(listeners = OnClick.class, method = "clicks")
        LinearLayout title_left;
        WebView webview;
        @InjectBinder(listeners = OnClick.class, method = "clicks")
        View title_back;
        @InjectBinder(listeners = OnClick.class, method = "clicks")
        TextView tv_close;
        @InjectBinder(listeners = OnClick.class, method = "clicks")
        RelativeLayout title_right;


    }

    /**
     * 构造WebViewClient对象
     */
    private class HelloWebViewClient extends WebViewClient {
        /**
         * Keeps link navigation inside this WebView, and returning true tells the WebView the URL
         * was handled by the loadUrl call.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }



   /**
    * These methods are reachable from page scripts as "wst". The WebView calls them on its own
    * background thread, not the UI thread.
    */
   class JsInteration {
        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void loginOut() {
            // Shows a toast, opens LoginActivity with flag set to true and closes this page.
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(WebHouseActivity.this, LoginActivity.class).putExtra("flag",true));
            finish();
        }


        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void loginToUrl(String url) {
            // When logged in, the URL is reloaded through onEventMainThread. Otherwise
            // LoginActivity is opened with the URL as its "url" extra.
            if (viewBase.webview != null && App.loginStatus) {
                onEventMainThread(url);
            } else {
                startActivity(new Intent(WebHouseActivity.this, LoginActivity.class).putExtra("url",url));
            }
        }
        @JavascriptInterface
        public void dialledNumber(String tel) {
            // Without a CALL_PHONE grant the call is ignored. With it, tel "12345" becomes the Uri
            // tel:12345 and ACTION_DIAL opens the dialer with that number filled in, without
            // placing the call.
            if (ActivityCompat.checkSelfPermission(WebHouseActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                WebHouseActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tel, null)));
            }
        }
    }


}
