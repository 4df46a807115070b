/*
 * Shows a full-screen share sheet for a House over a dimmed activity window, and sends that
 * house's page to QQ, Weibo or the WeChat timeline through each platform's SDK.
 * layoutShareWindowView stores the activity in act, which the send methods and the QQ listener
 * read later, so it must run before any of them. Each platform button calls its send method first
 * and then closePopupWindow. The Weibo and WeChat paths take their thumbnail bitmap from the
 * sheet's image view, while the QQ path passes the image URL.
 */
package com.melnevex.yyaj.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.House;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

public class PopupShareUtil implements IWeiboHandler.Response {
    /**
     * getInstance creates this on its first call, without locking.
     */
    private static PopupShareUtil popupShareUtil;
    /**
     * Holds the sheet from the latest layoutShareWindowView call; each call replaces it.
     */
    public PopupWindow popupwindow;
    /**
     * Null until layoutShareWindowView sets it; weibo, doShareToQQ, weixin and qqShareListener all
     * use it as their context.
     */
    Activity act;
    private IWXAPI api;
    /**
     * Recreated by doShareToQQ on every QQ share.
     */
    public Tencent mTencent;
    /**
     * Recreated by weibo on every Weibo share.
     */
    private IWeiboShareAPI mWeiboShareAPI;

    public static PopupShareUtil getInstance() {
        if (popupShareUtil == null) {
            popupShareUtil = new PopupShareUtil();
        }
        return popupShareUtil;
    }

    /**
     * Shows the sheet at the bottom of the anchor's window, 100 px above the bottom edge; house
     * supplies the thumbnail and every share payload.
     */
    public void layoutShareWindowView(View anchor, final Activity activity,
                                      final House house) {
        act = activity;
        // closePopupWindow sets alpha back to 1, however the sheet is closed.
        backgroundAlpha(.5f, activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View customView = inflater.inflate(R.layout.share_layout, null, false);
        // Dims the system bars while the sheet is inflated.
        customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // Matching the parent in both directions and being focusable, the sheet covers the window
        // and receives back presses.
        popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupwindow.setAnimationStyle(R.style.Animpops);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including back, so the dimming is undone even when no
                // button was pressed.
                PopupShareUtil.closePopupWindow(popupwindow, act);
            }
        });
        popupwindow.setFocusable(true);
        popupwindow.setWindowLayoutMode(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // ImageLoader fills this view asynchronously, and the Weibo and WeChat buttons cast its
        // current drawable to BitmapDrawable, so a bitmap must be loaded before they are tapped.
        final ImageView iv_icon = (ImageView) customView.findViewById(R.id.iv_icon);
        ImageLoader.getInstance().displayImage(house.getContraction_pic(), iv_icon);
        // This button only closes the sheet and sends nothing.
        customView.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PopupShareUtil.closePopupWindow(popupwindow, act);
            }
        });
        customView.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // QQ receives the image as a URL, so no bitmap is read here.
                qq(house);
                PopupShareUtil.closePopupWindow(popupwindow, act);
            }
        });
        customView.findViewById(R.id.iv_wb).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                weibo(house, ((BitmapDrawable) iv_icon.getDrawable()).getBitmap());
                PopupShareUtil.closePopupWindow(popupwindow, act);
            }
        });
        customView.findViewById(R.id.iv_pyq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Passes 1, which weixin maps to the timeline scene rather than a chat session.
                weixin(house, 1, ((BitmapDrawable) iv_icon.getDrawable()).getBitmap());
                PopupShareUtil.closePopupWindow(popupwindow, act);
            }
        });
        popupwindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 100);
    }

    /**
     * Sends a webpage card through the Weibo client if it is installed, and otherwise shows a
     * ToastShow message. The API object is created anew on each call.
     */
    private void weibo(House house, Bitmap thumb) {
        String APP_KEY = "YOUR_WEIBO_APP_KEY";
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getWebpageObj(house, thumb);

        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(act, APP_KEY);
        boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
        mWeiboShareAPI.getWeiboAppSupportAPI();
        if (isInstalledWeibo) {
            // Registration comes before sendRequest on the same API object.
            mWeiboShareAPI.registerApp();
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            // The current millisecond time serves as the request's transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;
            mWeiboShareAPI.sendRequest(act, request);
        } else {
            new ToastShow(act, "没有检测到微博客户端");
        }
    }

    /**
     * Builds the Weibo card from the house. Both description and actionUrl carry the house page
     * link ending in house.getId(); for example, id 42 gives a link ending in /id/42. defaultText
     * joins the name, district and average price.
     */
    private WebpageObject getWebpageObj(House house, Bitmap thumb) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each card.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "示例家园新房";
        mediaObject.description = "http://m.newhomes.example/Redirect/index/id/" + house.getId();
        mediaObject.actionUrl = "http://m.newhomes.example/Redirect/index/id/" + house.getId();
        mediaObject.defaultText = "我发现了一个不错的楼盘：" + house.getHouse_name() + ",所在区域："
                + house.getDistrict_name() + ",价格：" + house.getHouse_avg_price()
                + ",下载地址：http://fusion.qq.com/app_download?appid=YOUR_DOWNLOAD_APP_ID&platform=qzone&via=QZ.MOBILEDETAIL.QRCODE";
        if (thumb != null) {
            // Scales to 80x80 px; the source stays usable, as the sheet's image shows it.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 80, 80, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            mediaObject.setThumbImage(thumbBmp);
        }
        return mediaObject;
    }

    /**
     * Weibo result callback required by IWeiboHandler.Response.
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                break;
        }
    }

    /**
     * Packs a default-type QQ share: a fixed title, the house page link, a summary built from
     * district and house name, the thumbnail URL and the app name. It then hands the bundle to
     * doShareToQQ.
     */
    public void qq(final House house) {
        Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, "示例家园新房");
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://m.newhomes.example/Redirect/index/id/" + house.getId());
        bundle.putString(
                QQShare.SHARE_TO_QQ_SUMMARY,
                "来自" + house.getDistrict_name() + "," + house.getHouse_name() + ",点击可查看房源");
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, house.getContraction_pic());
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例家园");
        doShareToQQ(bundle);
    }

    /**
     * Creates the Tencent instance on the calling thread, then posts the share to the SDK's main
     * handler so that shareToQQ runs there, with results going to qqShareListener.
     */
    private void doShareToQQ(final Bundle params) {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", act);

        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                // Skips the share when no instance was created.
                if (null != mTencent) {
                    mTencent.shareToQQ(act, params, qqShareListener);
                }
            }
        });
    }

    /**
     * Shows each QQ outcome as a long toast on act; onComplete includes the response text and
     * onError includes the SDK's error message.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(act, "onCancel: ", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(act, "onComplete: " + response.toString(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(act, "onError: " + e.errorMessage, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * i selects the scene: 0 sends to a chat session, and any other value sends to the timeline. A
     * non-null thumbnail is scaled to 80x80, and its PNG bytes at quality 100 become thumbData.
     */
    private void weixin(House house, int i, Bitmap thumb) {
        api = WXAPIFactory.createWXAPI(act, "YOUR_WECHAT_APP_ID", false);
        // Registration comes before sendReq on the same API object.
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://m.newhomes.example/Redirect/index/id/" + house.getId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = house.getHouse_name() + "/" + house.getDistrict_name() + "/" + house.getHouse_avg_price();
        msg.description = "示例家园新房";
        if (thumb != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 80, 80, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            msg.thumbData = baos.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Yields "webpage" followed by the current millisecond count.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = (i == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * A null type gives just the millisecond count; any other type is prefixed, so "webpage" at
     * 12345 ms gives "webpage12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sets the alpha of the whole activity window, which is how the sheet dims what lies behind
     * it: 0.5 halves the opacity and 1 restores it.
     */
    public static void backgroundAlpha(float bgAlpha, Activity act) {
        LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        act.getWindow().setAttributes(lp);
    }

    /**
     * Does nothing when the popup is null. A showing popup is dismissed, and full window opacity
     * is restored either way, also when the dismiss listener calls here after back or an outside
     * tap.
     */
    public static void closePopupWindow(PopupWindow popupwindow, Activity act) {
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
        }
        if (popupwindow != null) {
            LayoutParams params = act.getWindow().getAttributes();
            params.alpha = 1f;
            act.getWindow().setAttributes(params);
        }
    }
}
