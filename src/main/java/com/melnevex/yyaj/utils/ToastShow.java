/*
 * Shows a short message in a full-screen popup near the bottom of the activity that takes no
 * touches or focus, and removes it about two seconds later. The constructor dismisses any showing
 * toast, builds a new popup into the shared static field and posts message 1 after 100 ms. Message
 * 1 starts a timer thread and shows the popup; the thread posts message 0 when its wait ends.
 * Instances must be built on a thread that has a Looper.
 */
package com.melnevex.yyaj.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnevex.yyaj.R;

@SuppressLint("InflateParams")
public class ToastShow {
    /**
     * Shared by all instances, and each new toast replaces it, which is why message 0 compares
     * content views before dismissing.
     */
    private static PopupWindow popupwindow;
    /**
     * With no Looper argument, the handler binds to the constructing thread's looper. Message 0
     * dismisses and clears the static popup if it is this toast's; message 1 starts the timer and shows it.
     */
    Handler handler = new Handler() {

        public void handleMessage(final Message msg) {

            switch (msg.what) {
                case 0: {
                    try {
                        if (popupwindow != null && popupwindow.getContentView() == timepickerview
                                && popupwindow.isShowing()) {
                            popupwindow.dismiss();
                            popupwindow = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 1: {
                    try {
                        if (timepickerview != null) {
                            // The timer thread starts here, so the two-second wait counts from
                            // showing rather than from construction.
                            Thread thread = new Thread(runnable);
                            thread.start();
                            popupwindow.showAtLocation(timepickerview,
                                    Gravity.BOTTOM, 0, 100);
                        }
                    } catch (Exception e) {

                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private View timepickerview;
    private Activity activity;

    public ToastShow(final Activity activity, final String src) {
        // Closes any toast still showing, so only one appears at a time.
        if (popupwindow != null && popupwindow.isShowing()) {
            try {
                popupwindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.activity = activity;
        timepickerview = LayoutInflater.from(activity).inflate(
                R.layout.toast_item, null);
        TextView tv_name = (TextView) timepickerview.findViewById(R.id.tv_name);
        // Concatenating with "" turns a null src into the text "null".
        tv_name.setText("" + src);
        popupwindow = new PopupWindow(timepickerview, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupwindow.setAnimationStyle(R.style.AnimBottoms);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupwindow.setBackgroundDrawable(dw);
        // The popup is neither touchable nor focusable, so touches and keys go to the activity
        // beneath it.
        popupwindow.setTouchable(false);
        // This second setBackgroundDrawable call replaces the translucent black one, so the
        // background ends up as an empty BitmapDrawable.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOutsideTouchable(false);
        popupwindow.setFocusable(false);
        // Showing waits 100 ms, until the handler receives message 1.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    public int pos;
    // waits about two seconds, then asks the handler to dismiss the toast
    Runnable runnable = new Runnable() {
        // Counts the sleeps; after two sleeps of 1000 ms the loop ends, about 2 s in all.
        int p = 0;

        @Override
        public void run() {

            while (p < 2) {
                try {
                    p++;
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Dismisses the static popup only if it still belongs to this toast.
            handler.sendEmptyMessage(0);
        }
    };
}
