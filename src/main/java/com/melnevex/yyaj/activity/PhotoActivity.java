/*
 * Displays one image whose address arrives as the "src" Intent extra, using Universal Image Loader
 * with disk and memory caching into iv_a. The image view is bound to click, but click only has
 * cases for the register and forgot-password view ids.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

@InjectLayer(parent = R.id.common, value = R.layout.tuji_fragment)
public class PhotoActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void initView() {
        setTopTitle("");

        Intent intent = getIntent();
        String src = intent.getStringExtra("src");
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory.
        // ImageScaleType.NONE decodes the image without downscaling, and a zero fade duration
        // makes the image appear at once.
        DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(0))
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).build();

        ImageLoader.getInstance().displayImage(src, viewBase.iv_a, mDisplayImageOptions);
    }

    public class ViewBase {
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        ImageView iv_a;
    }

    /**
     * Opens registration or password recovery when the clicked view's id matches one of the two
     * cases.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_zhuce:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_wanjimima:
                startActivity(new Intent(this, ForPasswordActivity.class));
                break;
        }
    }

}
