/*
 * Base screen for the app's activities: it supplies a shared frame layout with a title bar, back
 * controls, a count badge over title_right and an inline progress bar, and subclasses fill it via
 * @InjectLayer(parent = R.id.common). The @InjectInit step registers each instance with
 * AppManager, caches display metrics and builds the badge; onDestroy hands the instance back to
 * AppManager, so the two calls stay paired. The helper methods toggle or fill title bar views held
 * in viewBase, which must be injected before any of them runs. Lifecycle hooks report to the
 * analytics agent, hide the soft keyboard and route scan results to a web view screen.
 */
package com.melnevex.yyaj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.app.AppManager;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.Utils;
import com.melnevex.yyaj.view.BadgeView;
import com.umeng.analytics.MobclickAgent;

/**
 * 基本管理类
 */
@InjectPLayer(R.layout.activity_com)
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {
    /**
     * Filled by the injection framework; most helpers below dereference it without a null check.
     */
    @InjectAll
    Views viewBase;
    /**
     * Not raw pixels: init multiplies the pixel size by density again, e.g. 1080 px at density 3.0
     * gives 1080*3.0+0.5 = 3240.5, truncated to 3240.
     */
    public int width, height;
    public float density;

    public int displayWidth;// 屏幕内容可用区域宽

    /**
     * Raw heightPixels of the default display, set in init.
     */
    public int displayHeight;
    /**
     * Count badge anchored to title_right; it stays null until init runs, which is why setNum
     * checks it.
     */
    private BadgeView buyNumView;
    /**
     * Not created in this class; closeWaitPanel and onDestroy dismiss it only when something has
     * assigned one.
     */
    public ProgressDialog progressBar;
    /**
     * Any message posted here, whatever its what code, closes the wait panel on the thread this
     * handler was created on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeWaitPanel();
        }
    };

    /**
     * Needs viewBase.title_right already injected, because the badge is attached to it; the
     * translucent bar flags are added only from API 19 up.
     */
    @InjectInit
    private void init() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        Ioc.getIoc().getLogger().s("公共类的初始化");
        // Paired with finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        DisplayMetrics localDisplayMetrics2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics2);
        density = localDisplayMetrics2.density;
        int densityDpi = localDisplayMetrics2.densityDpi;
        displayHeight = localDisplayMetrics2.heightPixels;
        displayWidth = localDisplayMetrics2.widthPixels;
        width = (int) (localDisplayMetrics2.widthPixels * density + 0.5f);
        height = (int) (localDisplayMetrics2.heightPixels * density + 0.5f);
        buyNumView = new BadgeView(this, viewBase.title_right);// 创建一个View
        buyNumView.setTextColor(Color.WHITE);// 文本颜色
        buyNumView.setBackgroundResource(R.mipmap.sign);
        buyNumView.setTextSize(14);
    }

    /**
     * Always updates and shows the badge text, and the check then decides visibility: num 3 with
     * App.loginStatus false ends GONE, num 0 ends GONE, and num 3 while logged in ends VISIBLE.
     */
    public void setNum(int num) {
        if (buyNumView != null) {
            buyNumView.setText(num + ""); // 数量
            buyNumView.show(false); // 显示
            if (num > 0 && App.loginStatus) {
                buyNumView.setVisibility(View.VISIBLE);
            } else {
                buyNumView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * val is a View visibility constant, applied to both the image and its clickable container so
     * they appear and hide together.
     */
    protected void setDuibi(int val) {
        viewBase.tv_duibi.setVisibility(val);
        viewBase.tl_duibi.setVisibility(val);
    }

    public ImageView getDuibi() {
        return viewBase.tv_duibi;
    }

    protected void setTitleColor() {
        viewBase.rl_title_bar.setBackgroundColor(getResources().getColor(R.color.titlecolor_christmas));
    }

    protected void setTitleLover() {
        viewBase.rl_title_bar.setBackgroundColor(getResources().getColor(R.color.titlecolor_lover));
    }

    /**
     * Delegates to loadWaitProgressBar, which shows the inline progress bar pb_bar.
     */
    protected void loadWaitPanel(String tip) {
        loadWaitProgressBar();
    }

    public void loadWaitProgressBar() {
        // Any exception, such as viewBase not yet injected, is swallowed silently.
        try {
            if (viewBase.pb_bar != null) {
                viewBase.pb_bar.setVisibility(View.VISIBLE);
            }
        } catch (Exception E) {
        }

    }

    public void closeWaitPanel() {
        // Both steps share one try, so an exception from dismissing the dialog skips hiding
        // pb_bar.
        try {
            if (progressBar != null) {
                progressBar.dismiss();
            }
            if (viewBase.pb_bar != null) {
                viewBase.pb_bar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent sees when this screen starts and
        // stops being shown.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing before the window goes away avoids leaking a dialog window that is still
        // showing.
        if (progressBar != null) {
            progressBar.dismiss();
        }
        closeSoftInput();
        L.i("进入onDestroy");
        // Counterpart of addActivity in init.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 是否显示顶部
     */
    public void hideTopAll(int val) {
        // val is a View visibility constant applied to the whole title bar rl_title_bar.
        viewBase.rl_title_bar.setVisibility(val);
    }

    protected void setTopTitle(String title) {
        // Sets the centre text and makes its container visible, which undoes an earlier
        // setTopTitleBar.
        viewBase.title_center_text.setText(title);
        viewBase.title_center.setVisibility(View.VISIBLE);
    }

    protected void setTopTitleBar() {

        viewBase.title_center.setVisibility(View.GONE);
    }

    protected void hideLeft() {
        // Hides only the back image; the title_left container keeps its state.
        viewBase.title_back.setVisibility(View.GONE);
    }

    protected void showLeft() {
        viewBase.title_left.setVisibility(View.VISIBLE);
    }

    protected void hideLeftAdd() {
        viewBase.title_left_address.setVisibility(View.GONE);
    }

    protected void setVisibility(int gone) {
        // Applies the given visibility constant to title_iv; the activity window is not affected.
        viewBase.title_iv.setVisibility(gone);
    }

    protected void showLeftAdd(String address) {
        viewBase.title_left_address.setVisibility(View.VISIBLE);
        viewBase.title_address.setText(address);
    }

    protected void showLeftAddR(String address, int v) {
        // Hides the back image, shows the address text and puts the drawable with resource id v to
        // the right of it.
        viewBase.title_back.setVisibility(View.GONE);
        viewBase.title_left_address.setVisibility(View.VISIBLE);
        viewBase.title_address.setText(address);
        Drawable drawable = getResources().getDrawable(v);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first; without bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewBase.title_address.setCompoundDrawables(null, null, drawable, null);
    }

    protected void hideRight() {
        viewBase.title_set.setVisibility(View.GONE);
    }

    public void showRightL(String back, int v) {
        viewBase.title_set.setVisibility(View.VISIBLE);
        viewBase.title_set.setText(back);
        Drawable drawable = getResources().getDrawable(v);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Bounds are set first as in showLeftAddR; here the icon goes to the left of the text.
        viewBase.title_set.setCompoundDrawables(drawable, null, null, null);
    }

    public void showRight(String back) {
        viewBase.title_set.setVisibility(View.VISIBLE);
        viewBase.title_set.setText(back);
    }

    public void showRightImg(int v) {
        viewBase.title_set.setVisibility(View.VISIBLE);
        // Replaces title_set's background with resource v; any text set earlier stays.
        viewBase.title_set.setBackgroundResource(v);
    }

    public class Views {

        @InjectBinder(listeners = {OnClick.class}, method = "clicks")
        ImageView title_back;
        TextView title_address;
        @InjectBinder(listeners = {OnClick.class}, method = "clicks")
        LinearLayout title_left;
        LinearLayout title_left_address;

        RelativeLayout title_right;
        TextView title_set;

        TextView title_center_text;
        RelativeLayout title_center;
        ImageView tv_duibi;
        @InjectBinder(listeners = {OnClick.class}, method = "clicks")
        RelativeLayout tl_duibi;
        ProgressBar pb_bar;
        ImageView title_iv;
        View rl_title_bar;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child view consumed; while any view has focus, the
        // touch only hides the keyboard and returns whether it was hidden, so super sees the event
        // only when nothing is focused.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 关闭键盘事件
     */
    public void closeSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive() && hasWindowFocus()) {
                // If nothing holds focus, v is null and the resulting exception is caught and
                // printed.
                View v = getCurrentFocus();
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clicks(View v) {
        // Ignored when Utils.isFastClick() reports a rapid repeat; both back controls hide the
        // keyboard and then finish this activity.
        if (!Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.title_left:
                    closeSoftInput();
                    finish();
                    break;
                case R.id.title_back:
                    closeSoftInput();
                    finish();
                    break;

            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode is not checked, so a result from any child screen that carries a result
        // extra is handled; only RESULT_OK opens WebViewServiceActivity with that value as its url
        // extra.
        if (intent != null && intent.hasExtra("result")) {// 扫描成功,展示网址到浏览器
            switch (resultCode) {
                case Activity.RESULT_OK:
                    String url = intent.getStringExtra("result");
                    Intent webIntent = new Intent(this, WebViewServiceActivity.class);
                    webIntent.putExtra("url", url);
                    startActivity(webIntent);

                    break;

            }
        }

    }
}
