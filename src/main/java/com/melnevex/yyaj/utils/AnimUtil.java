/*
 * Animates a marker image flying from a tapped view to a cart view, and keeps a shared selection
 * of houses in App.houseList, keyed by house id and capped at nine. setTitleCount toggles a house
 * in or out of that map. On an add it calls setAnim, which puts the image on a full-window overlay
 * at the start view's window position, slides it toward the cart, and writes the count into the
 * BadgeView when it lands. delete, deleteAll and notifyDataSetChanged clear house flags, empty the
 * map and refresh the badge.
 */
package com.melnevex.yyaj.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.view.BadgeView;

import java.util.HashMap;

public class AnimUtil {

    /**
     * Activity whose window hosts the overlay and which creates the image view.
     */
    private Activity context;

    public AnimUtil(Activity context) {
        this.context = context;
    }

    /**
     * @Description: 创建动画层
     * @return ViewGroup
     */
    private ViewGroup createAnimLayout() {
        // The overlay is added straight to the decor view with MATCH_PARENT, so it spans the whole
        // window and window coordinates can be used directly as margins.
        ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 将要执行动画的view 添加到动画层
     * @param vg        动画层
     * @param view      要执行动画的view
     * @param location  动画开始的坐标
     * @return View
     */
    private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
        // The location comes from getLocationInWindow, and it becomes the left and top margins, so
        // the view starts at the same spot inside the full-window overlay.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }
    public void setAnim( View basev, View shopCart,final BadgeView buyNumView, final int buyNum)
    {
        final int[] startLocation=new int[2];
        basev.getLocationInWindow(startLocation);
        final ImageView image=new ImageView(context);
        image.setImageResource(R.mipmap.sign);

        ViewGroup animMaskLayout=createAnimLayout();
        animMaskLayout.addView(image);

        final View animView=addViewToAnimLayout(animMaskLayout,image,startLocation);

        int[] endLocation=new int[2];
        shopCart.getLocationInWindow(endLocation);
        // The move is the cart's offset from the start view plus 50 and 40 pixels. For example, a
        // start at (100, 800) and a cart at (600, 60) give 550 right and 700 up (60 - 800 + 40 =
        // -700).
        int endX=endLocation[0]-startLocation[0]+50;
        int endY=endLocation[1]-startLocation[1]+40;

        /** 设置运动轨迹 */

        TranslateAnimation translateAnimationX = new TranslateAnimation(0,endX,0, endY);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        AnimationSet animSet=new AnimationSet(false);
        animSet.setFillAfter(false);
        animSet.addAnimation(translateAnimationX);
        // The duration set on the AnimationSet applies 600 ms to the translation it contains.
        animSet.setDuration(600);
        animView.startAnimation(animSet);

        // Only the end callback changes state: it hides the image and then shows buyNum, so the
        // badge count changes as the image arrives.
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                image.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                image.setVisibility(View.GONE);
                buyNumView.setText(""+buyNum);
                buyNumView.setBadgePosition(2);
                buyNumView.show();

            }
        });


    }

    public static boolean isOrNo(House house)
    {
        // Expects App.houseList to exist already; setTitleCount creates it on first use.
        return App.houseList.get(house.getId())!=null;
    }
    public static boolean isOrNo(String house)
    {
        // Treats any non-null string as selected.
        return house!=null;
    }

    public static void setTitleCount(View view, View shopCart,
                                     BadgeView buyNumView, final Activity activity, House house)
    {
        // Creates the shared map lazily, on the first toggle.
        if(App.houseList==null)
            App.houseList=new HashMap<String, House>();
        // Acts as a toggle: an id not yet present is added, and an id already present is removed.
        if(App.houseList.get(house.getId())==null)
        {
            // When nine entries are already held, a tenth add is refused with a toast and the map
            // is left unchanged; the cap is checked only on adds.
            if(App.houseList.size()>=9)
            {
                ToastUtils.toastMessageView(activity, "最多添加9个楼盘");
            }else{
                App.houseList.put(house.getId(),house);
                // The badge receives the new size only when the animation ends.
                new AnimUtil(activity).setAnim(view,shopCart, buyNumView, App.houseList.size());
            }
        }else
        {
            // A removal clears the house's flag and updates the badge at once, with no animation.
            house.setFlag(false);
            App.houseList.remove(house.getId());
            buyNumView.setText(""+App.houseList.size());
            buyNumView.show(false);
        }
        // After either branch, an empty map hides the badge; for example, removing the only
        // selected house leaves size 0.
        if(App.houseList.size()<=0)
        {
            buyNumView.setVisibility(View.GONE);
        }
    }

    public static void delete(House house)
    {
        // Does nothing when the map is missing or already empty, and never touches a badge, so
        // callers refresh it through notifyDataSetChanged.
        if(App.houseList!=null&&App.houseList.size()>0)
        {
            house.setFlag(false);
            App.houseList.remove(house.getId());
        }
    }

    public static void deleteAll()
    {
        if(App.houseList!=null&&App.houseList.size()>0)
        {
            // Clears the flag on every held house before the map is emptied, so no house object
            // keeps a set flag after leaving the selection.
            for(String key:App.houseList.keySet())
            {
                App.houseList.get(key).setFlag(false);
            }
            App.houseList.clear();
        }
    }

    public static void notifyDataSetChanged(BadgeView buyNumView)
    {
        // A non-empty map shows its size on the badge; a missing or empty map hides the badge.
        if(App.houseList!=null&&App.houseList.size()>0)
        {
            buyNumView.setText(""+App.houseList.size());
            buyNumView.show(false);
        }else {
            buyNumView.setVisibility(View.GONE);
        }
    }
}
