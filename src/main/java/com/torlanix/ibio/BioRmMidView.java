/*
 * Draws four sine curves across the 31 day columns, with periods of 28, 33, 23 and 38 days. Their
 * phase at the first column comes from CommonValue.FDMmodEM, FDMmodMP, FDMmodHP and FDMmodIT. Each
 * curve is sampled into one shared 31-entry array, whose entries are all overwritten before the
 * curve is drawn, and drawWave then draws it as joined segments.
 */
package com.torlanix.ibio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BioRmMidView extends View {

	/**
	 * Joins each pair of neighbouring samples with a straight line. It starts contentWidth/64 to
	 * the right of left (5 px at width 320) and moves one column, contentWidth/31, per sample, so
	 * 31 samples give 30 segments.
	 */
	private void drawWave(Canvas canvas,int Y_axis[],Paint paint) {
        int length = Y_axis.length;
        int X_axis = CommonValue.left + CommonValue.contentWidth/64; 
        int Y_axis_0 = Y_axis[0];
        int X_arc = CommonValue.contentWidth/31;
        for (int i = 0; i < length -1 ; i++) {
        	int Y_axis_1 = Y_axis[i + 1];
            canvas.drawLine(X_axis, Y_axis_0, X_axis + X_arc, Y_axis_1, paint);
            X_axis += X_arc;
            Y_axis_0 = Y_axis_1;
        }
    }

	public BioRmMidView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
			canvas.drawColor(Color.TRANSPARENT);
			
			Paint p = new Paint(); 
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(2);
			
			int Y_axis[] = new int[31];
			
			
			//情绪节律 28
			for(int index=0; index<31; index++) { 
				    // The value is the baseline top+axisHeight (115 by default) minus
				    // 100·sin(2π(phase+day)/28). The amplitude is a fixed 100 px, so y runs from
				    // 15 to 215. For example, FDMmodEM 7 at index 0 gives sin(π/2) = 1 and y 15.
				    Y_axis[index] = (CommonValue.top + CommonValue.axisHeight) - (int)(100*Math.sin((CommonValue.FDMmodEM + index) * 2 * Math.PI / 28));
				} 			
			p.setColor(Color.rgb(0x00,0x80,0x00)); //深绿色
			drawWave(canvas,Y_axis,p);
			
			//心理节律 33
			for(int index=0; index<31; index++) { 
					Y_axis[index] = (CommonValue.top + CommonValue.axisHeight) - (int) (100*Math.sin((CommonValue.FDMmodMP + index) * 2 * Math.PI / 33)); 
				}
			p.setColor(Color.rgb(0x00,0x80,0xFF)); //深蓝色
			drawWave(canvas,Y_axis,p);
			
			//体力节律 23
			for(int index=0; index<31; index++) { 
					Y_axis[index] = (CommonValue.top + CommonValue.axisHeight) - (int)(100*Math.sin((CommonValue.FDMmodHP + index) * 2 * Math.PI / 23)); 
				}
			p.setColor(Color.rgb(0xFF,0x80,0x00)); //深橘色
			drawWave(canvas,Y_axis,p);
			
			//智力节律		38	
			for(int index=0; index<31; index++) { 
					Y_axis[index] = (CommonValue.top + CommonValue.axisHeight) - (int) (100*Math.sin((CommonValue.FDMmodIT + index) * 2 * Math.PI / 38)); 
				} 
			p.setColor(Color.rgb(0xF1,0xBB,0xD2)); //淡玫粉
			drawWave(canvas,Y_axis,p);
		}
}
