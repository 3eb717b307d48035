/*
 * Draws a five-column chart of day and night temperatures. Gray dividers split the canvas into
 * columns, and at each column center a day value and a night value are plotted as labeled dots
 * joined by yellow and light-blue polylines. Callers pass both arrays through setTemp, which
 * stores them and asks for a redraw; onDraw draws nothing until both are set. Every vertical
 * position uses one shared scale, built from getMax of the day values and getMin of the night
 * values, so both series fit the same band.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class WeatherForeView extends View {
	Paint paint = new Paint(); // 分割线画笔
	Paint paintpoint = new Paint();// 点画笔
	Paint paintnightpoint = new Paint();// 点画笔夜晚
	Paint p_daytem = new Paint();// 白天温度画笔
	Paint p_nighttem = new Paint();// 夜晚温度画笔
	Paint paintdaytext = new Paint();// 白天文字画笔
	Paint paintnighttext = new Paint();// 夜晚文字画笔

	/**
	 * Both arrays are read by index 0 through 4 in onDraw, so each needs at least five entries
	 * once set.
	 */
	private int[] temp_day;
	private int[] temp_night;

	/**
	 * setTemp keeps the caller's arrays, not copies, so later changes to them show after the next
	 * redraw. If either argument is null, onDraw skips all drawing. invalidate schedules onDraw,
	 * so new values appear on the next frame.
	 */
	public void setTemp(int[] t_day, int[] t_night) {
		temp_day = t_day;
		temp_night = t_night;
		this.invalidate();
	}

	/**
	 * getMax returns the largest element, or 0 for a null array. The scan starts from arr[0], so
	 * the array needs at least one element. Example: {3, 7, 5} gives 7.
	 */
	public static int getMax(int[] arr) {
		int max = 0;
		if (arr != null) {
			max = arr[0];
			for (int i : arr) {
				if (i>max)
					max=i;
			}
		}
		return max;
	}
	/**
	 * getMin mirrors getMax. It returns the smallest element, or 0 for null. Example: {3, 7, 5}
	 * gives 3.
	 */
	public static int getMin(int[] arr){
		int min = 0;
		if (arr != null) {
			min = arr[0];
			for (int i : arr) {
				if (i<min)
					min=i;
			}
		}
		return min;
	}

	public WeatherForeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WeatherForeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WeatherForeView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both series are required because the scale uses the day maximum and the night minimum.
		if (temp_day != null && temp_night != null) {
			// Columns are fifths of the width. Points sit at column centers, width*(2k+1)/10 for k
			// from 0 to 4.
			int width = canvas.getWidth();
			// Every y below is built from (maxDay - t) * 30 * height / 37 / (maxDay - minNight) in
			// integer math. This maps maxDay to 0 and minNight to 30/37 of the height, so warmer
			// values sit higher. Example: with height 370, maxDay 30 and minNight 10, a value of
			// 30 maps to 0 and a value of 10 maps to 300.
			int height = canvas.getHeight();
			// 设置画笔
			paint.setARGB(255, 154, 154, 154);// 灰色
			paint.setAntiAlias(true); // 抗锯齿
			paint.setStrokeWidth(2);// 线宽
			paint.setStyle(Paint.Style.STROKE);// 空心
			// 分割线
			canvas.drawLine(width / 5 - 1, 0, width / 5 - 1, height, paint);
			canvas.drawLine(width * 2 / 5 - 1, 0, width * 2 / 5 - 1, height,
					paint);
			canvas.drawLine(width * 3 / 5 - 1, 0, width * 3 / 5 - 1, height,
					paint);
			canvas.drawLine(width * 4 / 5 - 1, 0, width * 4 / 5 - 1, height,
					paint);
			// 设置白天温度文字画笔
			paintdaytext.reset();
			// The paint is reset just above, so size, color and width are applied again on every
			// draw. After reset the text is left-aligned, so each label starts at its column
			// center.
			paintdaytext.setTextSize(32);
			paintdaytext.setARGB(255, 74, 73, 73);// 深灰色
			paintdaytext.setAntiAlias(true); // 抗锯齿
			paintdaytext.setStrokeWidth(2);// 线宽
			// 白天画文字
			canvas.drawText(temp_day[0]+ "°", width / 10, 
					(getMax(temp_day)-temp_day[0])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*5/74,
					paintdaytext);
			// Day labels add height*5/74 while day dots add height*4/37, so each label baseline
			// sits about height*3/74 above its dot. With height 370 that is 25 versus 40, which
			// puts the label 15 pixels above the dot.
			canvas.drawText(temp_day[1]+ "°", width * 3 / 10,
					(getMax(temp_day)-temp_day[1])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*5/74,
					paintdaytext);
			canvas.drawText(temp_day[2]+ "°", width * 5 / 10,
					(getMax(temp_day)-temp_day[2])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*5/74,
					paintdaytext);
			canvas.drawText(temp_day[3]+ "°", width * 7 / 10,
					(getMax(temp_day)-temp_day[3])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*5/74,
					paintdaytext);
			canvas.drawText(temp_day[4]+ "°", width * 9 / 10,
					(getMax(temp_day)-temp_day[4])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*5/74,
					paintdaytext);
			// 设置晚上温度文字画笔
			paintnighttext.reset();
			// Night labels subtract a fixed 15 pixels from the unshifted night position, so they
			// sit just above the night dots, which get no shift.
			paintnighttext.setTextSize(32);
			paintnighttext.setARGB(255, 74, 73, 73);// 深灰色
			paintnighttext.setAntiAlias(true); // 抗锯齿
			paintnighttext.setStrokeWidth(2);// 线宽

			// 晚上画文字
			canvas.drawText(temp_night[0] + "°", width / 10, 
					(getMax(temp_day)-temp_night[0])*30*height/37/(getMax(temp_day)-getMin(temp_night))-15,
					paintnighttext);
			canvas.drawText(temp_night[1] + "°", width * 3 / 10,
					(getMax(temp_day)-temp_night[1])*30*height/37/(getMax(temp_day)-getMin(temp_night))-15,
					paintnighttext);
			canvas.drawText(temp_night[2] + "°", width * 5 / 10, 
					(getMax(temp_day)-temp_night[2])*30*height/37/(getMax(temp_day)-getMin(temp_night))-15,
					paintnighttext);
			canvas.drawText(temp_night[3] + "°", width * 7 / 10, 
					(getMax(temp_day)-temp_night[3])*30*height/37/(getMax(temp_day)-getMin(temp_night))-15,
					paintnighttext);
			canvas.drawText(temp_night[4] + "°", width * 9 / 10,
					(getMax(temp_day)-temp_night[4])*30*height/37/(getMax(temp_day)-getMin(temp_night))-15,
					paintnighttext);
			// 设置白天温度线画笔
			p_daytem.reset();
			// Day segments join neighboring column centers. Each endpoint repeats the y of the
			// matching day dot, including the height*4/37 shift, so lines and dots meet.
			p_daytem.setARGB(255, 240, 207, 44);// 深黄色
			p_daytem.setAntiAlias(true); // 抗锯齿
			p_daytem.setStrokeWidth(4);// 线宽
			p_daytem.setStyle(Paint.Style.STROKE);// 空心
			//画温度线
			canvas.drawLine(width / 10, 
					(getMax(temp_day)-temp_day[0])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37,
					width * 3 / 10, 
					(getMax(temp_day)-temp_day[1])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37,
					p_daytem);
			canvas.drawLine(width * 3 / 10, 
					(getMax(temp_day)-temp_day[1])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37,
					width * 5 / 10, 
					(getMax(temp_day)-temp_day[2])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37,
					p_daytem);
			canvas.drawLine(width * 5 / 10, 
					(getMax(temp_day)-temp_day[2])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37,
					width * 7 / 10, 
					(getMax(temp_day)-temp_day[3])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37,
					p_daytem);
			canvas.drawLine(width * 7 / 10, 
					(getMax(temp_day)-temp_day[3])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37,
					width * 9 / 10, 
					(getMax(temp_day)-temp_day[4])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37,
					p_daytem);
			
			// 设置晚上温度画笔
			p_nighttem.reset();
			// Night segments use the scale with no added shift, matching the night dots drawn
			// later.
			p_nighttem.setARGB(255, 130, 202, 217);// 浅蓝色
			p_nighttem.setAntiAlias(true); // 抗锯齿
			p_nighttem.setStrokeWidth(4);// 线宽
			p_nighttem.setStyle(Paint.Style.STROKE);// 空心
			// 画温度线
			canvas.drawLine(width / 10, 
					(getMax(temp_day)-temp_night[0])*30*height/37/(getMax(temp_day)-getMin(temp_night)),
					width * 3 / 10,
					(getMax(temp_day)-temp_night[1])*30*height/37/(getMax(temp_day)-getMin(temp_night)),
					p_nighttem);
			canvas.drawLine(width * 3 / 10, 
					(getMax(temp_day)-temp_night[1])*30*height/37/(getMax(temp_day)-getMin(temp_night)),
					width * 5 / 10, 
					(getMax(temp_day)-temp_night[2])*30*height/37/(getMax(temp_day)-getMin(temp_night)),
					p_nighttem);
			canvas.drawLine(width * 5 / 10, 
					(getMax(temp_day)-temp_night[2])*30*height/37/(getMax(temp_day)-getMin(temp_night)),
					width * 7 / 10, 
					(getMax(temp_day)-temp_night[3])*30*height/37/(getMax(temp_day)-getMin(temp_night)),
					p_nighttem);
			canvas.drawLine(width * 7 / 10, 
					(getMax(temp_day)-temp_night[3])*30*height/37/(getMax(temp_day)-getMin(temp_night)),
					width * 9 / 10, 
					(getMax(temp_day)-temp_night[4])*30*height/37/(getMax(temp_day)-getMin(temp_night)),
					p_nighttem);
			
			// 设置温度交点画笔
			paintpoint.reset();
			// Dots are drawn after both polylines, so each radius-6 circle covers the line joints.
			// The fill style left by reset makes the circles solid.
			paintpoint.setARGB(255, 0, 153, 68);// 深绿色
			paintpoint.setAntiAlias(true); // 抗锯齿
			// 点
			canvas.drawCircle(width / 10, 
					(getMax(temp_day)-temp_day[0])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37, 
					6, paintpoint);
			canvas.drawCircle(width * 3 / 10,
					(getMax(temp_day)-temp_day[1])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37, 
					6, paintpoint);
			canvas.drawCircle(width * 5 / 10,
					(getMax(temp_day)-temp_day[2])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37, 
					6, paintpoint);
			canvas.drawCircle(width * 7 / 10,
					(getMax(temp_day)-temp_day[3])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37, 
					6, paintpoint);
			canvas.drawCircle(width * 9 / 10,
					(getMax(temp_day)-temp_day[4])*30*height/37/(getMax(temp_day)-getMin(temp_night))+height*4/37, 
					6, paintpoint);
			// 设置晚上温度交点画笔
			paintnightpoint.reset();
			// Night dots repeat the night line's y values, without the day shift.
			paintnightpoint.setARGB(255, 234, 104, 162);// 粉红色
			paintnightpoint.setAntiAlias(true); // 抗锯齿
			// 点
			canvas.drawCircle(width / 10, 
					(getMax(temp_day)-temp_night[0])*30*height/37/(getMax(temp_day)-getMin(temp_night)),
					6, paintnightpoint);
			canvas.drawCircle(width * 3 / 10,
					(getMax(temp_day)-temp_night[1])*30*height/37/(getMax(temp_day)-getMin(temp_night)),
					6, paintnightpoint);
			canvas.drawCircle(width * 5 / 10,
					(getMax(temp_day)-temp_night[2])*30*height/37/(getMax(temp_day)-getMin(temp_night)), 
					6, paintnightpoint);
			canvas.drawCircle(width * 7 / 10,
					(getMax(temp_day)-temp_night[3])*30*height/37/(getMax(temp_day)-getMin(temp_night)), 
					6, paintnightpoint);
			canvas.drawCircle(width * 9 / 10,
					(getMax(temp_day)-temp_night[4])*30*height/37/(getMax(temp_day)-getMin(temp_night)),
					6, paintnightpoint);

		}
	}
}
