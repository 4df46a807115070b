/*
 * Draws a fixed axis panel: a vertical axis line at the left or right edge, the Y scale labels, a
 * caption at the top, an X caption below the baseline and, when the caption splits into three
 * '@'-separated parts, those parts stacked near the right edge. setInfo builds the scale from the
 * line-series maximum and stores the texts. onDraw then lays everything out on bands of height
 * getHeight() / (Y.length + 2), the same band formula ZhuCharsNewView uses with tableCount 1.
 */
package com.melnevex.yyaj.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;

import com.melnevex.yyaj.bean.TestObj;
import com.melnevex.yyaj.bean.XYDate;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ZhuCharsStaticNewView extends View {
    private Scroller scroller; // 滑动控制器
    public int[] Data;
    private String[] X;// X轴标注（显示用）
    public String[] XLabel;
    public String[] YLabel;
    private String[] Y;// Y轴标注（显示用）

    public int XLength;// X轴，控件的宽度
    public int YLength;// Y轴，控件的高度
    public int XScale;// X,Y轴 每份距离
    public int YScale;
    private int YdengFen;// 坐表里屏幕纵向分多少份
    private int quxianY;// 曲线区域底部所在的份数
    private int tableCount;// X轴 表格需要的格子（根据曲线）
    public int paintWidth = 5;
    public int translation = 35;

    private List<XYDate> dates = new ArrayList<XYDate>();

    private String src;
    private String[] strings;
    private int textSizs;// 坐标字体尺寸
    private boolean flag;
    private String xstring;

    public ZhuCharsStaticNewView(Context context, AttributeSet attr) {
        super(context, attr);
        scroller = new Scroller(context);
    }

    /**
     * flag puts the axis line on the left edge; src is drawn whole and is also split on '@'.
     */
    public void setInfo(TestObj obj, String src, String xstring, boolean flag) {
        this.tableCount = 1;
        this.Y = getY(5, getMax(obj.getZhexians()));
        this.X = obj.getX();
        this.flag = flag;
        this.xstring = xstring;
        this.src = src;
        this.strings = src.split("@");
        this.dates = obj.getDates();
        invalidate();
    }

    /**
     * Same scale as ZhuCharsNewView.getY, but every label except "0" carries the 元 suffix, so
     * these labels are only for display.
     */
    public static String[] getY(final int dengfen, int max) {
        String[] Y = new String[dengfen + 1];
        if (max > dengfen) {
            if (max % dengfen != 0) {
                max = (max / dengfen + 1) * dengfen;
            }
        } else {
            max = dengfen;
        }
        max = max + (max / dengfen);
        for (int i = 1; i <= Y.length - 1; i++) {
            Y[dengfen - i] = max / dengfen * i + "元";
        }
        Y[dengfen] = "0";
        return Y;
    }

    /**
     * 取最大值
     */
    private int getMax(ArrayList<String[]> fgsbs) {
        // Only NumberFormatException is caught; it stops the scan and returns the maximum read so
        // far, truncated.
        double max = 0;
        try {
            for (String[] fgsb : fgsbs) {
                for (int i = 0; i < fgsb.length; i++) {
                    if (Double.parseDouble(fgsb[i]) > max) {
                        max = Double.parseDouble(fgsb[i]);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return (int) max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("ChartView", "---------------onDraw()");
        if (Y != null && X != null) {
            quxianY = Y.length + 1;
            YdengFen = Y.length + 1 + tableCount;
            XScale = getWidth(); // X轴 每份距离
            YScale = getHeight() / YdengFen; // Y轴 每份距离

            XLength = getWidth(); // 控件 宽
            YLength = getHeight(); // 控件 长

            textSizs = YScale / 2 + 4; // 坐标字体大小


            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);// 不填充
            paint.setAntiAlias(true);// 去锯齿
            paint.setColor(0xFF888888); // 坐标系颜色
            paint.setStrokeWidth(paintWidth); // 坐标系粗细
            paint.setStyle(Paint.Style.FILL); // 填充

            System.out.println("XPoint:  YPoint:  XLength:" + XLength + "  YLength:" + YLength);

            paint.setStrokeWidth(1);
            paint.setColor(Color.rgb(150, 151, 153)); // 坐标系颜色

            if (flag) {
                canvas.drawLine(0, YScale, 0, YScale * (quxianY - 1), paint); // Y轴
            } else {
                canvas.drawLine(XLength, YScale, XLength, YScale * (quxianY - 1), paint); // Y轴
            }
            paint.setTextSize(textSizs);

            paint.setStrokeWidth(1);
            paint.setColor(Color.rgb(150, 151, 153)); // 坐标系颜色

            // Draws Y[1] to Y[Y.length - 1] with baselines at YScale * 2 to YScale * Y.length, so
            // Y[k] sits at YScale * (k + 1); Y[0], the top value, is never drawn. Each label is
            // centred by the textSizs-per-two-characters estimate and shifted left by half a text
            // size.
            for (int i = 3; i <= Y.length + 1; i++) {
                canvas.drawText(Y[i - 2] + "", (XLength - textSizs * (Y[i - 2].length() / 2)) / 2 - textSizs / 2, YScale * i - YScale, paint);
            }
            // 最下面的X轴说明
            canvas.drawText(xstring, (XLength - textSizs * (xstring.length() / 2)) / 2, YScale * (Y.length + 2) - YScale - YScale / 2, paint);

            // Caption on the top row, with its baseline at YScale.
            canvas.drawText(src, (XLength - textSizs * ((src.length() + 1) / 2)) / 2, YScale * 2 - YScale, paint);


            // A three-part caption is stacked around the first band line, at baselines YScale -
            // textSizs - 1, YScale and YScale + textSizs + 1, starting textSizs + 4 px from the
            // right edge.
            if (strings.length == 3) {
                canvas.drawText(strings[0], XLength - textSizs * 1 - 4, YScale - textSizs - 1, paint);
                canvas.drawText(strings[1], XLength - textSizs * 1 - 4, YScale, paint);
                canvas.drawText(strings[2], XLength - textSizs * 1 - 4, YScale + textSizs + 1, paint);
            }

        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current position until its animation finishes.
        if (scroller.computeScrollOffset()) {
            // 先将内容移动到位，必须的步骤
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else
            super.computeScroll(); // 必不可少,继承原有的功能，也是必须的步骤
    }
}
