/*
 * Draws a horizontally scrollable chart: grouped vertical bars for each enabled XYDate series, and
 * up to two polylines with bitmap markers for the string-valued series, over a dashed grid whose
 * value scale comes from getY. setInfo stores the data and schedules onDraw. onDraw turns each
 * value into a pixel height by linear interpolation between neighbouring Y labels and records the
 * polyline points in zheList. onTouchEvent scrolls the content while dragging; on release it
 * springs back inside the content bounds through the Scroller and computeScroll, then hit-tests
 * the recorded points to build an ItenEntity. requestLayout then lets onLayout place or hide the
 * TextView children as a tooltip.
 */
package com.melnevex.yyaj.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.ItenEntity;
import com.melnevex.yyaj.bean.TestObj;
import com.melnevex.yyaj.bean.XY;
import com.melnevex.yyaj.bean.XYDate;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ZhuCharsNewView extends ViewGroup {
    private Scroller scroller; // 滑动控制器
    private float lastX;// 上一次触发的ACTION_MOVE事件的X值
    private float lastY;// 上一次触发的ACTION_MOVE事件的Y值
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
    /**
     * Y.length + 1; the baseline is drawn at YScale * (quxianY - 1), the line on which the "0"
     * label falls.
     */
    private int quxianY;// 曲线区域底部所在的份数
    /**
     * Number of columns that fit across the view's width, and the minimum column count of the
     * grid.
     */
    private int XdengFen = 4;// X轴等分数
    private int tableCount;// X轴 表格需要的格子（根据曲线）
    public float paintWidth = 1;
    public int translation = 35;
    /**
     * While true, the next onDraw starts a scroll back to x = 0 and clears the field; setting it
     * to true again requests another reset on the following draw.
     */
    public boolean flag = true;// 首次绘制时重置滚动位置
    /**
     * Tooltip data chosen by the last ACTION_UP hit test; null makes onLayout hide every child.
     */
    private ItenEntity entity;
    private Huidiao ic;
    private List<XYDate> dates = new ArrayList<XYDate>();
    /**
     * One string array per line series, indexed in step with X; at most two series can be drawn
     * because color and bg each hold two entries.
     */
    private List<String[]> zhexians = new ArrayList<String[]>();
    /**
     * Points of the series currently being built in onDraw or examined in onTouchEvent; the full
     * set is kept in zheList.
     */
    private List<XY> zheXianList;
    private int[] color = new int[]{Color.rgb(212, 10, 42), Color.rgb(244, 154, 44)};
    private int[] bg = new int[]{R.mipmap.lv,
            R.mipmap.lvs};
    /**
     * Bar colour per XYDate index, so an enabled XYDate at index 12 or above has no colour.
     */
    private Integer[] colors = new Integer[]{Color.rgb(89, 181, 230), Color.rgb(228, 69, 93),
            Color.rgb(22, 176, 185), Color.rgb(0, 153, 68), Color.rgb(225, 0, 0),
            Color.rgb(230, 196, 11), Color.rgb(0, 160, 233), Color.rgb(67, 11, 230),
            Color.rgb(130, 11, 212), Color.rgb(0, 153, 68), Color.rgb(11, 230, 227),
            Color.rgb(200, 92, 20)};// 色号
    private int textSizs;// 坐标字体尺寸

    private Bitmap ssyBitmap;// 粒度图标，小点
    /**
     * Bar width in pixels; every XYDate index gets its own slot of this width in each column.
     */
    private int width;

    boolean s;

    public ZhuCharsNewView(Context context, AttributeSet attr) {
        super(context, attr);
        scroller = new Scroller(context);
    }

    /**
     * Stores the chart data and schedules a redraw. The Y scale is derived from the largest
     * line-series value only, so a bar value above the top label matches no band and is not drawn.
     */
    public void setInfo(TestObj obj, int dengfen, boolean flag) {
        s = flag;
        this.tableCount = 1;
        this.X = obj.getX();
        this.Y = getY(5, getMax(obj.getZhexians()));
        this.zhexians = obj.getZhexians();
        this.dates = obj.getDates();
        XdengFen = dengfen;
        invalidate();
    }

    // 生成Y轴刻度字符串数组
    public static String[] getY(final int dengfen, int max) {
        // Labels run from the top: index 0 holds the largest value and index dengfen holds "0",
        // the top-to-bottom order onDraw maps them to.
        String[] Y = new String[dengfen + 1];
        // Rounds max up to a multiple of dengfen, and lifts any max of dengfen or less to dengfen
        // itself.
        if (max > dengfen) {
            if (max % dengfen != 0) {
                max = (max / dengfen + 1) * dengfen;
            }
        } else {
            max = dengfen;
        }
        // Adds one step of headroom. With dengfen 5 and max 23, rounding gives 25, headroom gives
        // 30, and the loop yields 30, 24, 18, 12, 6 from the top down.
        max = max + (max / dengfen);
        for (int i = 1; i <= Y.length - 1; i++) {
            // Integer division truncates the step: for max 3 the scale becomes 6 and the step 6 /
            // 5 = 1, so the labels read 5 down to 1 above "0".
            Y[dengfen - i] = max / dengfen * i + "";
        }
        Y[dengfen] = "0";
        return Y;
    }

    /**
     * 取最大值
     */
    private int getMax(ArrayList<String[]> fgsbs) {
        // Starts at 0, so negative values never lower the scale and an empty list yields 0.
        double max = 0;
        // A value that fails to parse ends the whole scan, and the maximum found before it is
        // returned; any other exception, such as from a null list or null entry, falls back the
        // same way.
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Truncates toward zero, so 23.9 becomes 23 before getY rounds it up.
        return (int) max;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("ChartView", "---------------onDraw()");
        if (Y != null && X != null) {
            quxianY = Y.length + 1;
            YdengFen = Y.length + 1 + tableCount;
            // Column width; content wider than XdengFen columns runs past the right edge and is
            // reached by scrolling.
            XScale = getWidth() / XdengFen; // X轴 每份距离
            YScale = getHeight() / YdengFen; // Y轴 每份距离

            XLength = getWidth(); // 控件 宽
            YLength = getHeight(); // 控件 长

            textSizs = YScale / 2; // 坐标字体大小

            // For example, an 810 px wide view gives 810 / 9 / 9 = 10 px per bar.
            width = getWidth() / 9 / 9;

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);// 不填充
            paint.setAntiAlias(true);// 去锯齿
            paint.setColor(0xFF888888); // 坐标系颜色
            paint.setStrokeWidth(paintWidth); // 坐标系粗细
            paint.setStyle(Paint.Style.FILL); // 填充

            Log.i("PressureChartView", "XPoint:  YPoint:  XLength:" + XLength + "  YLength:" + YLength);

            // Starts two columns left of 0, so the baseline still shows when the content is
            // dragged past the left edge. It runs to the end of max(X.length, XdengFen) columns.
            canvas.drawLine(-XScale * 2, YScale * (quxianY - 1), XScale * (X.length < XdengFen ? XdengFen : X.length), YScale * (quxianY - 1), paint); // 底部横线

            Paint p1 = new Paint();
            p1.setStyle(Paint.Style.STROKE);// 不填充
            p1.setAntiAlias(true);// 去锯齿
            p1.setStrokeWidth(paintWidth); // 坐标系粗细
            p1.setStyle(Paint.Style.FILL); // 填充

            paint.setStrokeWidth(1);
            paint.setColor(0xFF888888); // 坐标系颜色
            paint.setTextSize(textSizs);

            Paint mPaint = new Paint();
            mPaint.setARGB(255, 0, 0, 0);// 颜色
            mPaint.setStyle(Paint.Style.STROKE);// 不填充
            Path path = new Path();
            // Dashes of 5 px separated by 5 px gaps.
            mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 0));
            mPaint.setColor(0xFF888888);
            mPaint.setStrokeWidth(1);
            int i;
            // One dashed vertical runs through each column centre. With more than 7 columns per
            // screen, only every fourth column (i = 3, 7, 11, ...) gets one, matching the labels
            // setTextt draws.
            for (i = 0; i < (X.length < XdengFen ? XdengFen : X.length); i++) {
                if (XdengFen > 7) {
                    if ((i + 1) % 4 == 0) {
                        canvas.drawLine(XScale / 2 + XScale * i, YScale, XScale / 2 + XScale * i, YScale
                                * (quxianY - 1), mPaint);// 竖向虚线
                    }
                } else {
                    canvas.drawLine(XScale / 2 + XScale * i, YScale, XScale / 2 + XScale * i, YScale
                            * (quxianY - 1), mPaint);// 竖向虚线
                }

            }


            // 画横向虚线
            for (i = 2; i < quxianY - 1; i++) {
                canvas.drawLine(-XScale * 2, YScale * i, XScale
                        * (X.length < XdengFen ? XdengFen : X.length), YScale * i, mPaint);
            }

            // Labels stop at the first null or empty entry. Labels longer than X.length + 5
            // characters alternate between the upper row and the lower row with a leader line,
            // toggled through textFlag; all others use the upper row.
            for (i = 0; i < X.length; i++) {
                String x = X[i] == null ? "" : X[i];
                if (x.length() == 0)
                    break;
                if (i == 0) {
                    setTextt(canvas, i, paint);
                } else {
                    if (X[i].length() > X.length + 5) {// 假如字符串超长
                        if (textFlag) {
                            setTextt(canvas, i, paint);
                        } else {
                            setTextf(canvas, i, paint);
                        }
                    } else {
                        if (X[i].length() > X.length + 5) {// 假如字符串超长
                            if (textFlag) {
                                setTextt(canvas, i, paint);
                            } else {
                                setTextf(canvas, i, paint);
                            }
                        } else {
                            setTextt(canvas, i, paint);
                        }
                    }
                }
            }


            paint.setStrokeWidth(paintWidth);
            paint.setTextSize(textSizs);

            if (dates != null) {
                // size counts every XYDate, enabled or not, so each index keeps a fixed slot and a
                // disabled series leaves a gap.
                int size = dates.size();
                for (int j = 0; j < dates.size(); j++) {
                    XYDate xy = dates.get(j);
                    if (xy.isFlag()) {
                        paint.setColor(colors[j]);
                        String[] xyDate = xy.getXyDate();
                        float ssy;
                        float yone, ytwo;
                        List<XY> ssyList = new ArrayList<XY>();
                        // Values stop at the first null or empty string; any other non-numeric
                        // string makes parseFloat throw.
                        for (i = 0; i < xyDate.length; i++) {
                            String x = xyDate[i] == null ? "" : xyDate[i];
                            if (x.length() == 0)
                                break;
                            ssy = Float.parseFloat(xyDate[i]);

                            XY obj = new XY();
                            if (ssy >= 80) {
                                obj.setFlag(true);
                            }
                            obj.setX(XScale / 2 + XScale * i);

                            // Looks for the band where Y[k] >= value > Y[k+1] and interpolates
                            // linearly; the lowest band also accepts a value equal to its bottom
                            // label, so 0 lands on the baseline. Labels 30 to 0 in steps of 6 and
                            // value 15 give band k = 2 (18 to 12) and y = 3 * YScale + YScale / 6
                            // * 3 = 3.5 * YScale. Values above Y[0] or below 0 match no band.
                            for (int k = 0; k < Y.length - 1; k++) {
                                yone = Float.parseFloat(Y[k]);
                                ytwo = Float.parseFloat(Y[k + 1]);
                                float cha = yone - ytwo;
                                if (k == Y.length - 2) {
                                    if (ssy >= ytwo && ssy <= yone) {
                                        obj.setY(YScale * (k + 1) + YScale / cha
                                                * (yone - ssy));
                                        ssyList.add(obj);
                                    }
                                } else {
                                    if (ssy > ytwo && ssy <= yone) {
                                        obj.setY(YScale * (k + 1) + YScale / cha
                                                * (yone - ssy));
                                        ssyList.add(obj);
                                    }
                                }
                            }
                        }

                        for (i = 0; i < ssyList.size(); i++) {
                            XY xy1 = ssyList.get(i);
                            Path path2 = new Path();
                            // Bar j of size spans x - width * size / 2 + width * j to one width
                            // further, so the group is centred on the column. With width 10 and
                            // size 3 the bars span x-15..x-5, x-5..x+5 and x+5..x+15, each
                            // reaching down to the baseline.
                            path2.moveTo(xy1.getX() - width * size / 2 + width * j, xy1.getY());
                            path2.lineTo(xy1.getX() - width * size / 2 + width * (j + 1), xy1.getY());
                            path2.lineTo(xy1.getX() - width * size / 2 + width * (j + 1), YScale * (quxianY - 1));
                            path2.lineTo(xy1.getX() - width * size / 2 + width * j, YScale * (quxianY - 1));
                            path2.close();
                            canvas.drawPath(path2, paint);
                        }
                    }
                }
            }

            // 描线
            if (zhexians != null) {
                // Rebuilt on every draw, so the touch hit test uses the points of the latest
                // layout.
                zheList.clear();
                for (int j = 0; j < zhexians.size(); j++) {
                    String[] strings = zhexians.get(j);
                    // A fresh list per series, because zheList keeps a reference to each one.
                    zheXianList = new ArrayList<XY>();
                    zheXianList.clear();
                    float ssy;
                    float yone, ytwo;
                    for (i = 0; i < strings.length; i++) {
                        String x = strings[i] == null ? "" : strings[i];
                        if (x.length() == 0)
                            break;
                        ssy = Float.parseFloat(strings[i]);

                        XY obj = new XY();
                        obj.setX(XScale / 2 + XScale * i);

                        // Same band mapping as the bars; a value outside the scale produces no
                        // point, so the later points of that series shift down one index.
                        for (int k = 0; k < Y.length - 1; k++) {
                            yone = Float.parseFloat(Y[k]);
                            ytwo = Float.parseFloat(Y[k + 1]);
                            float cha = yone - ytwo;
                            if (k == Y.length - 2) {
                                if (ssy >= ytwo && ssy <= yone) {
                                    obj.setY(YScale * (k + 1) + YScale / cha
                                            * (yone - ssy));
                                    zheXianList.add(obj);
                                }
                            } else {
                                if (ssy > ytwo && ssy <= yone) {
                                    obj.setY(YScale * (k + 1) + YScale / cha
                                            * (yone - ssy));
                                    zheXianList.add(obj);
                                }
                            }
                        }
                    }
                    paint.setColor(color[j]);
                    paint.setStrokeWidth(5);
                    zheList.add(zheXianList);
                    for (i = 0; i < zheXianList.size() - 1; i++) {
                        XY xy = zheXianList.get(i);
                        XY xy1 = zheXianList.get(i + 1);
                        canvas.drawLine(xy.getX(), xy.getY(), xy1.getX(), xy1.getY(), paint);
                    }

                    // The bitmap is decoded each draw; ssyImg, half its width, serves both as the
                    // marker offset and as the hit-test radius unit.
                    ssyBitmap = BitmapFactory.decodeResource(getResources(),
                            bg[j]);
                    ssyImg = (ssyBitmap.getWidth() / 2);
                    for (i = 0; i < zheXianList.size(); i++) {
                        XY xy2 = zheXianList.get(i);
                        // Offsets the marker by half the bitmap width on both axes to centre it on
                        // the point.
                        canvas.drawBitmap(ssyBitmap, xy2.getX() - ssyImg, xy2.getY()- ssyImg, paint);
                    }
                }
            }

            // Starts an animated scroll back to x = 0 that computeScroll carries out, then clears
            // flag so this happens once per request.
            if (flag) {
                int scrollX = getScrollX();
                int scrollY = getScrollY();
                scroller.startScroll(scrollX, scrollY, -scrollX, 0);
                invalidate();
                flag = false;
            }

            // 禁止父控件拦截触摸事件
            getParent().requestDisallowInterceptTouchEvent(true);

            // Resets the toggle; the first label's setTextt call clears it again, so the first
            // long label after it goes to the lower row.
            textFlag = true;
        }
    }

    /**
     * Draws label i on the upper row just below the baseline, centred by estimating its width as
     * textSizs per two characters. With XScale 120 and textSizs 20, a 6-character label starts at
     * 120 * i + 30. It clears textFlag even when the every-fourth rule skips the label.
     */
    private void setTextt(Canvas canvas, int i, Paint paint) {
        if (XdengFen > 7) {
            if ((i + 1) % 4 == 0) {
                canvas.drawText(
                        X[i],
                        XScale * i + (XScale - textSizs * (X[i].length() / 2)) / 2,
                        YScale * quxianY - (YScale - 15) / 3, paint);
            }
        } else {
            canvas.drawText(
                    X[i],
                    XScale * i + (XScale - textSizs * (X[i].length() / 2)) / 2,
                    YScale * quxianY - (YScale - 15) / 3, paint);
        }

        textFlag = false;
    }

    /**
     * True when the next long X label should use the upper row.
     */
    boolean textFlag = true;

    /**
     * Draws label i one band lower with a leader from the baseline down to YScale * (YdengFen -
     * 1), the upper label row's band line when tableCount is 1. Unlike setTextt it ignores the
     * every-fourth-column rule, and it sets textFlag so the next long label goes back up.
     */
    private void setTextf(Canvas canvas, int i, Paint paint) {
        canvas.drawText(
                X[i],
                XScale * i + (XScale - textSizs * (X[i].length() / 2)) / 2,
                YScale * (quxianY + 1) - (YScale - 15) / 2, paint);

        canvas.drawLine(XScale * i + XScale / 2, YScale * (quxianY - 1),
                (XScale * i) + XScale / 2, YScale * (YdengFen - 1), paint);

        textFlag = true;
    }

    /**
     * Half the marker bitmap width, set in onDraw.
     */
    private float ssyImg;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch is ignored until setInfo has supplied both axes; returning true on ACTION_DOWN
        // makes this view receive the rest of the gesture.
        if (Y != null && X != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX(); // 记录触发时的X坐标
                    lastY = event.getY();// 记录触发时的Y坐标
                    return true; // 如果要处理事件必须有此句
                case MotionEvent.ACTION_UP: { // 抬起时回弹并显示提示
                    int scrollX = getScrollX();
                    int scrollY = getScrollY();
                    if (scrollX < 0) { // 超过左边缘重置
                        scroller.startScroll(scrollX, scrollY, -scrollX, 0);
                        if (ic != null) {
                            ic.setFlag(true);
                        }
                        invalidate();
                    } else if (scrollX > XScale * (X.length < XdengFen ? XdengFen : X.length) + 25 - XLength) { // 超过右边缘重置
                        scroller.startScroll(scrollX,
                                scrollY,
                                XScale * (X.length < XdengFen ? XdengFen : X.length) + 25 - XLength
                                        - scrollX, 0);
                        if (ic != null) {
                            ic.setFlag(false);
                        }
                        // 接口 左右加载时
                        invalidate();
                    }

                    // Tests the points series by series and stops at the first hit.
                    boolean b = false;
                    XY xy;
                    String one = "";
                    for (int j = 0; j < zheList.size(); j++) {
                        zheXianList = zheList.get(j);
                        if (!b) {
                            for (int i = 0; i < zheXianList.size(); i++) {
                                xy = zheXianList.get(i);
                                // Point x is in content coordinates, so scrollX is subtracted to
                                // compare it with the screen touch; the tolerance is twice the
                                // marker half-width in each direction.
                                if (event.getX() >= (xy.getX() - scrollX - ssyImg * 2)
                                        && event.getX() <= (xy.getX() - scrollX + ssyImg * 2)
                                        && event.getY() >= (xy.getY() - ssyImg * 2)
                                        && event.getY() <= (xy.getY() + ssyImg * 2)) {
                                    // Series 1 shows its value and X label; series 0 shows the
                                    // value as an integer with a unit, 20 px higher. Both read
                                    // value i and label i, which match point i only while no
                                    // earlier value of that series fell outside the scale.
                                    if (j == 1) {
                                        entity = new ItenEntity((int) event.getX() + scrollX, (int) event.getY(), one
                                                + zhexians.get(j)[i] + "  " + X[i]
                                                + "  ");
                                    } else if (j == 0) {
                                        entity = new ItenEntity((int) event.getX() + scrollX, (int) event.getY() - 20, "  " + (int) Float.parseFloat(zhexians.get(j)[i]) + "元/㎡" + " ");
                                    }
                                    b = true;
                                    break;
                                } else {
                                    // A miss clears entity, so a touch that hits nothing hides the
                                    // tooltip; a hit breaks out before a later miss can clear it.
                                    entity = null;
                                }

                            }
                        }
                    }
                    // Lets onLayout position or hide the tooltip for the new entity.
                    this.requestLayout();
                    break;
                }
                case MotionEvent.ACTION_MOVE: // 移动中，动态设定位置
                    float x = event.getX();
                    float y = event.getY();

                    // Scrolls at 1.2 times the finger movement, and only when there are more
                    // labels than columns on screen; the edge limits are applied only on release.
                    if (X.length > XdengFen) {
                        scrollBy((int) ((lastX - x) * 1.2), 0); // 让内容跟着手指移动
                    }

                    lastX = x;
                    lastY = y;
                    break;
                default:
                    break;
            }
        }
        // Only ACTION_DOWN reports the event as consumed.
        return false;
    }

    /**
     * Polyline points per series from the last onDraw, read by the ACTION_UP hit test.
     */
    private List<List<XY>> zheList = new ArrayList<List<XY>>();

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current position and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            // 先将内容移动到位，必须的步骤
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
        else super.computeScroll(); // 必不可少,继承原有的功能，也是必须的步骤
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width and height whatever the measure mode and measures no children
        // here; the tooltip child is measured in onLayout.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpexSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSpexSize, heightSpecSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is cast to TextView and either shows the current entity's text or is hidden.
        final int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            TextView childView = (TextView) getChildAt(i);
            if (entity != null) {
                childView.setVisibility(View.VISIBLE);
                childView.setText(entity.getName() + "");
                childView.measure(-1, -2);
                int cWidth = childView.getMeasuredWidth();
                int cHeight = childView.getMeasuredHeight();

                // Centres the tooltip horizontally on the touch point, with its bottom edge at the
                // touch y.
                int cr = entity.getX() + cWidth / 2;
                int cb = entity.getY();
                int cl = entity.getX() - cWidth / 2;
                int ct = cb - cHeight;
                // Keeps the top at least 100 px down by moving the whole box lower.
                if (ct < 100) {
                    int size = cb + (100 - ct);
                    cb = size;
                    ct = 100;
                }
                // Shifts right so the left edge is not negative; x 30 with width 100 gives
                // -20..80, moved to 0..100.
                if (cl < 0) {
                    int i1 = -cl;
                    cl = cl + i1;
                    cr = cr + i1;
                }
                // Then clips the right edge to the view width, moving the left edge left by the
                // same amount.
                if (cr > this.getWidth()) {
                    int i1 = cr - this.getWidth();
                    cl = cl - i1;
                    cr = this.getWidth();
                }
                childView.layout(cl, ct, cr, cb);
            } else {
                childView.setVisibility(View.GONE);
            }
        }
    }

    public void setInterface(Huidiao ic) {
        this.ic = ic;
    }

    /**
     * Receives true when a release springs the content back from the left edge, and false from the
     * right edge.
     */
    public interface Huidiao {
        public void setFlag(boolean flag);
    }

}
