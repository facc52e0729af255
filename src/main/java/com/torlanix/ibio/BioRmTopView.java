/*
 * Draws one translucent white vertical bar at the centre of the day column chosen by
 * CommonValue.setDom.
 */
package com.torlanix.ibio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BioRmTopView extends View {
	private int top=0;
	
	private void drawIndicator(Canvas canvas,int x, Paint paint){
				
		//draw indicator
		canvas.drawLine(x, this.top, x, 212, paint); 
	}	

	public BioRmTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// top is read once here, so changing CommonValue.top after the view is built does not move
		// the bar's upper end.
		this.top=CommonValue.top;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
			canvas.drawColor(Color.TRANSPARENT);
			
			Paint p = new Paint(); 
			p.setAntiAlias(true);
			p.setColor(Color.WHITE);
			p.setStyle(Paint.Style.STROKE);
			p.setAlpha(0x58);
			// The bar is centred in column setDom: with contentWidth 320 and setDom 10, x = 15 + 5
			// + 10·9 = 110.
			p.setStrokeWidth(6);
						
			//draw indicator
			//CommonValue.setDom is 1.2....31
			drawIndicator(canvas,CommonValue.left+CommonValue.contentWidth/62+
								CommonValue.contentWidth/31*(CommonValue.setDom-1),p);
			
		}
	}
