/*
 * Paints the fixed chart backdrop from CommonValue: a gray field, light-gray margins and baseline,
 * y labels from 10 down to 0, and 31 numbered day columns with grid lines. It uses the same left,
 * top and column width that BioRmMidView and BioRmTopView use, so their drawings line up with this
 * grid.
 */
package com.torlanix.ibio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BioRmBgView extends View {
	public int screenWidth=0;	
	public int screenHeight=0;	

	public BioRmBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		}
	
	@Override
	protected void onDraw(Canvas canvas) {
        int SCREEN_WIDTH = CommonValue.screenWidth; 
        int top = CommonValue.top; 
        int left = CommonValue.left; 
        int height = CommonValue.axisHeight;
		
		 
		canvas.drawColor(Color.GRAY);
		
		Paint p = new Paint(); 
		p.setAntiAlias(true);
		
		p.setColor(Color.LTGRAY);  
		
		//draw x axis
		canvas.drawLine(left, top+height, SCREEN_WIDTH, top+height, p); 
		canvas.drawRect(0, 211, SCREEN_WIDTH, 232, p);
		//draw y left axis
		canvas.drawRect(0, 0, left, 232, p);
		//draw top margin
		canvas.drawRect(left, 0, SCREEN_WIDTH, top, p);

		
		//draw y axis number
		p.setColor(Color.BLACK);
		p.setTextSize(11);
		float offset= -5;
		// height/5 is 20 by default, so the 11 labels sit at y 15, 35 … 215, and label 5 sits at y
		// 115 on the baseline top+height.
		float plusv = height/5;
		for(int i=0; i<=10; i++){
			offset=offset+plusv;
			canvas.drawText(Integer.toString(10-i), 2, offset, p);
		}
		
		//draw axis x number
		
		offset= left;
		plusv = CommonValue.contentWidth/31;
		for(int i=1; i<=31; i++){
			int axis = i;
			// Columns past the month's end wrap: with 28 days, columns 29 to 31 read 1, 2 and 3.
			// daysOfSelMonth must be at least 1, because 0 makes the modulo throw
			// ArithmeticException.
			if(i > CommonValue.daysOfSelMonth){
				axis = i % CommonValue.daysOfSelMonth;
			}
			p.setColor(Color.BLACK);
			canvas.drawText(Integer.toString(axis), 3 + offset, 228, p);
			
			offset=offset+plusv;
			p.setColor(Color.LTGRAY);
			canvas.drawLine(offset, top, offset, 212, p); 
		}
    
	}	
	
}
