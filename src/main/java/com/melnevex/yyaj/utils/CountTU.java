/*
 * Custom view that draws a six-spoke radar chart entirely from its current width and height, with
 * no data passed in. It draws three lines through the centre, two hexagon outlines at fixed
 * fractions of each spoke, a filled hexagon with a different reach per spoke, and the labels 10, 5
 * and 0 on the vertical axis.
 */
package com.melnevex.yyaj.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CountTU extends View{ 
	private Paint paint;
	public CountTU(Context context) {
		this(context,null);
	}
	public CountTU(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public CountTU(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		inti();
	}
	
	private void inti(){
		paint = new Paint();
	    paint.setColor(Color.parseColor("#00529C"));
	    paint.setStyle(Paint.Style.STROKE);//设置为空心的效果
	    paint.setAntiAlias(true);
	    paint.setTextSize(25);
	    paint.setStrokeWidth(3);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int width = getWidth();
		int height = getHeight();
		
	    double []xq={width/2,0,height/2,height/2};//x
	    double []dd={0,height/4,width/2,width/2};//y
	    
	    double []aqx={0,(height/4)*3,width/2,width/2};//a
	    double []zb={width/2,height,height/2,height/2};//z
	    
	    double []ds={width,(height/4)*3,width/2,width/2};//d
	    double []ds1={width,height/4,width/2,width/2};//s
	    
	    // Draws three axes through the centre (w/2, h/2): the vertical line and two diagonals
	    // joining the quarter heights of opposite edges, which together give six spokes.
	    canvas.drawLine(width/2, 0, width/2, height, paint);
	    canvas.drawLine(0, height/4, width, (height/4)*3, paint);
	    canvas.drawLine(0,(height/4)*3, width,height/4, paint);
	    //10
	    Path path = new Path();
        // Draws the ring at 50% of each spoke. In a 400x400 view its vertices are (200,100),
        // (100,150), (100,250), (200,300), (300,250) and (300,150), each halfway from the centre
        // (200,200) to a spoke end.
        path.moveTo((int)xq[0], (int)((xq[3]/100)*50));
        path.lineTo((int)((dd[2]/100)*50), (int)((dd[1]/100)*50+dd[1]));
        path.lineTo((int)((aqx[2]/100)*50), (int)((dd[1]/100)*50+dd[1]*2));
        path.lineTo((int)zb[0], (int)(xq[3]+(xq[3]/100)*50));
        path.lineTo((int)(aqx[2]+(aqx[2]/100)*50), (int)((dd[1]/100)*50+dd[1]*2));
        path.lineTo((int)(aqx[2]+(aqx[2]/100)*50), (int)((dd[1]/100)*50+dd[1]));
        path.close();
        canvas.drawPath(path, paint);
        
        //5 
        Path path1 = new Path();
        // Draws the ring at 20% of each spoke. The factor 80 or 20 measures a point from the edge
        // or from the centre, so every vertex lands one fifth of the way out; in 400x400 the top
        // vertex is (200,160).
        path1.moveTo((int)xq[0], (int)((xq[3]/100)*80));
        path1.lineTo((int)((dd[2]/100)*80), (int)((dd[1]/100)*80+dd[1]));
        path1.lineTo((int)((aqx[2]/100)*80), (int)((dd[1]/100)*20+dd[1]*2));
        path1.lineTo((int)zb[0], (int)(xq[3]+(xq[3]/100)*20));
        path1.lineTo((int)(aqx[2]+(aqx[2]/100)*20), (int)((dd[1]/100)*20+dd[1]*2));
        path1.lineTo((int)(aqx[2]+(aqx[2]/100)*20), (int)((dd[1]/100)*80+dd[1]));
        path1.close();
        canvas.drawPath(path1, paint);
        
        //0 
        Path path2 = new Path();
        // Builds the filled shape with reaches of 75%, 85%, 95%, 95%, 65% and 35% of the spoke,
        // going top, upper-left, lower-left, bottom, lower-right and upper-right.
        path2.moveTo((int)xq[0], (int)((xq[3]/100)*25));
        path2.lineTo((int)((dd[2]/100)*15), (int)((dd[1]/100)*15+dd[1]));
        path2.lineTo((int)((aqx[2]/100)*05), (int)((dd[1]/100)*95+dd[1]*2));
        path2.lineTo((int)zb[0], (int)(xq[3]+(xq[3]/100)*95));
        path2.lineTo((int)(aqx[2]+(aqx[2]/100)*65), (int)((dd[1]/100)*65+dd[1]*2));
        path2.lineTo((int)(aqx[2]+(aqx[2]/100)*35), (int)((dd[1]/100)*65+dd[1]));
        path2.close();
        
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);// 抗锯齿
        paint1.setStrokeWidth(3);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(Color.parseColor("#bd0B6CC3"));
        // The fill is drawn after the outlines, so it paints over them where they overlap.
        canvas.drawPath(path2, paint1);
        
        paint1 = new Paint();
        paint1.setAntiAlias(true);// 抗锯齿
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setTextSize(25);
        paint1.setColor(Color.WHITE);
        // The labels sit just right of the vertical axis at the top edge, at the 50% ring's top
        // (h/4) and at the centre (h/2).
        canvas.drawText("10", width/2+5, 25, paint1);
        canvas.drawText("5", width/2+5, height/4+15, paint1);
        canvas.drawText("0", width/2+5, height/2+10, paint1);
	}
}
