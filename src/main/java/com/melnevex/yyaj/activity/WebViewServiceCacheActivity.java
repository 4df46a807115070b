/*
 * Opens the page named by the "url" intent extra in a WebView that serves cached copies before the
 * network and stores DOM, database and app-cache data in private app directories. A progress
 * dialog shown during init is dismissed when the page finishes or fails to load, and every link is
 * loaded inside the same view. Page scripts reach the activity through the object exposed as "wst"
 * to log out, open a URL that needs login, or dial a number. The activity is registered with
 * EventBus from init until onDestroy, so URL strings posted on the bus are loaded while it lives.
 * The back key and title buttons step back through WebView history before finishing.
 */
package com.melnevex.yyaj.activity;

import android.content.Context;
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
import android.webkit.WebStorage;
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
public class WebViewServiceCacheActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;
    /**
     * Created and shown in init; either page callback may dismiss it, so both check it for null
     * first.
     */
    private CustomProgressDialog dialog;

    @InjectInit
    void init() {
        EventBus.getDefault().register(this);
        viewBase.tv_close.setVisibility(View.VISIBLE);

        String url = getIntent().getStringExtra("url");
        L.i(url);

        // The sync manager must be created before getInstance is used, and dropping session
        // cookies makes each opening start without cookies left from an earlier browser session.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        dialog = new CustomProgressDialog(this, "", R.drawable.frame);
        dialog.show();


        final WebSettings setting = viewBase.webview.getSettings();

        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        setting.setDatabasePath(dir);
        // 512 * 1024 * 1024 = 536,870,912 bytes, a 512 MiB ceiling for the application cache.
        setting.setAppCacheMaxSize(512 * 1024 * 1024);

        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it is stale and goes to the network
        // only when no cached entry exists.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        String cacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        setting.setAppCachePath(cacheDir);
        setting.setAllowFileAccess(true);
        setting.setAppCacheEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        viewBase.webview.requestFocus();
        //清除历史记录
        viewBase.webview.clearHistory();
        setting.setBlockNetworkImage(false);
        viewBase.webview.setInitialScale(0);
        setting.setSupportZoom(true); //支持缩放
        setting.setBuiltInZoomControls(true); //启用缩放控件
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);


        // Page scripts see the object as window.wst and can call only its @JavascriptInterface
        // methods.
        viewBase.webview.addJavascriptInterface(new JsInteration(), "wst");


        viewBase.webview.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                if (dialog != null) dialog.dismiss();
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (dialog != null) dialog.dismiss();
                Toast.makeText(getApplicationContext(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this view instead
                // of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        WebChromeClient wcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTopTitle("    " + title + "    ");
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The wait panel closes once progress reaches 75 of 100, before the page has fully
                // loaded, and network images are unblocked at the same point.
                if (newProgress >= 75) {
                    closeWaitPanel();
                    setting.setBlockNetworkImage(false);
                }
            }

            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // The quota is raised to twice the space the page asked for, e.g. 3 MB needed
                // gives a 6 MB quota.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }
        };

        viewBase.webview.setWebChromeClient(wcc);


        viewBase.webview.loadUrl(url);

    }

    /**
     * WebView calls these methods on its own background thread, not the UI thread.
     */
    class JsInteration {
        @JavascriptInterface
        public void loginOut()//退出登陆
        {
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
            // The current screen is finished after starting login so going back does not return to
            // a page whose session ended.
            startActivity(new Intent(WebViewServiceCacheActivity.this, LoginActivity.class).putExtra("flag", true));
            finish();
        }

        @JavascriptInterface
        public void loginToUrl(String url)
        {
            // With a live view and a logged-in user the URL goes through onEventMainThread, which
            // posts the load to the view; otherwise the login screen receives the URL.
            if (viewBase.webview != null && App.loginStatus) {
                onEventMainThread(url);
            } else {
                startActivity(new Intent(WebViewServiceCacheActivity.this, LoginActivity.class).putExtra("url", url));
            }
        }

        @JavascriptInterface
        public void dialledNumber(String tel)//打电话
        {
            // The call is placed only when CALL_PHONE is already granted; nothing here asks for
            // it, so without it the tap does nothing.
            if (ActivityCompat.checkSelfPermission(WebViewServiceCacheActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
            }
        }
    }

    /**
     * Receives String events from EventBus and calls from loginToUrl; posting to the WebView moves
     * the load onto its UI thread, and the URL is passed through App.getUrlH first. Nothing
     * happens when the user is not logged in.
     */
    public void onEventMainThread(final String url) {

        if (viewBase.webview != null && App.loginStatus) {
            viewBase.webview.post(new Runnable() {
                @Override
                public void run() {
                    viewBase.webview.loadUrl(App.getUrlH(url, WebViewServiceCacheActivity.this));
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching this activity once
        // it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn = true;
        // Back moves through page history while any remains; only then does the default key
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewBase.webview.canGoBack()) {
            viewBase.webview.goBack();
        } else {
            rtn = super.onKeyDown(keyCode, event);
        }
        return rtn;
    }

    @Override
    public void clicks(View v) {
        if (Utils.isFastClick()) {//快速点击无效
            return;
        }
        switch (v.getId()) {
            // The close button finishes at once whatever the history, while the title back buttons
            // step back first.
            case R.id.tv_close:
                finish();
                break;
            case R.id.title_left:
            case R.id.title_back:
                if (viewBase.webview.canGoBack()) {
                    viewBase.webview.goBack();
                } else finish();
                break;
        }
    }

    /**
     * The three bound title views route their taps to clicks, which tells them apart by view id.
     */
    public class ViewBase {
        WebView webview;
        @InjectBinder(listeners = OnClick.class, method = "clicks")
        LinearLayout title_left;
        @InjectBinder(listeners = OnClick.class, method = "clicks")
        View title_back;
        @InjectBinder(listeners = OnClick.class, method = "clicks")
        TextView tv_close;
    }
}
