/*
 * Draws a panel for one day's four tide extremes, read as high, low, high, low, with a zigzag
 * curve through them. setNum stores the array and redraws. onDraw writes each value as a
 * centimetre label at fifths of the width and draws dashed grid lines. It then scales the values
 * between their own minimum and maximum to plot the yellow curve. All x positions use the screen
 * width read once in init, not the view's measured width, and the drawing spans y = 0 to 300 px.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.marine.mweather.R;

public class OceanForeView extends View {
    /**
     * Needs at least four entries: indices 0 and 2 are highs, 1 and 3 are lows.
     */
    private int[] chaogao;
    private String gao1 = null;
    private String di1 = null;
    private String gao2 = null;
    private String di2 = null;
    Paint paint = new Paint();
    Paint textpain = new Paint();
    Paint paint1 = new Paint();
    Paint paint3 = new Paint();
    private int width;

    public OceanForeView(Context context) {
        super(context);
        init(context);
    }

    public OceanForeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OceanForeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setNum(int[] n) {
        this.chaogao = n;
        invalidate();
    }

    /**
     * Returns 0 for null; otherwise array[0] seeds the search, so the array needs at least one
     * element.
     */
    public static int getMax(int[] array) {
        if (array != null) {
            int max = array[0];    //定义一个max用来存放最大值，先假设第一个数为最大值
            for (int i = 0; i < array.length; i++) { //遍历这个数组
                if (array[i] > max) {    //如果后面的数比max大，则把这个数存到max中来
                    max = array[i];
                }
            }
            return max;
        }
        return 0;
    }

    public static int getMin(int[] array) {
        if (array != null) {
            int min = array[0];
            for (int i = 0; i < array.length; i++) {
                if (array[i] < min) {
                    min = array[i];
                }
            }
            return min;
        }
        return 0;
    }

    /**
     * The display width in pixels is read once at construction, and onDraw keeps using this value
     * even if the view is later sized differently.
     */
    private void init(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == chaogao) {
            return;
        }
        paint.setColor(this.getResources().getColor(R.color.white2));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        // Solid rules at y = 0 and y = 300 bound the panel, inset 30 px from each side of the
        // screen width.
        canvas.drawLine(30, 0, width - 30, 0, paint);
        canvas.drawLine(30, 300, width - 30, 300, paint);
        textpain.reset();
        textpain.setColor(this.getResources().getColor(R.color.white2));
        textpain.setTextSize(28);
        textpain.setAntiAlias(true);
        textpain.setStrokeWidth(2);

        // 200 marks a missing value
        if (chaogao[0] == 200) {
            gao1 = "-";
        } else {
            gao1 = "" + chaogao[0];
        }
        if (chaogao[1] == 200) {
            di1 = "-";
        } else {
            di1 = "" + chaogao[1];
        }
        if (chaogao[2] == 200) {
            gao2 = "-";
        } else {
            gao2 = "" + chaogao[2];
        }
        if (chaogao[3] == 200) {
            di2 = "-";
        } else {
            di2 = "" + chaogao[3];
        }
        // Each label starts 30 px left of its column line: highs at y = 80 in the upper band, lows
        // at y = 130. For a 1080 px width the first high starts at x = 186.
        canvas.drawText(gao1 + "cm", width / 5 - 30, 80, textpain);

        canvas.drawText(di1 + "cm", width * 2 / 5 - 30, 130, textpain);
        canvas.drawText(gao2 + "cm", width * 3 / 5 - 30, 80, textpain);
        canvas.drawText(di2 + "cm", width * 4 / 5 - 30, 130, textpain);
        paint1.reset();
        // Dashes of 4 px drawn, 4 px skipped.
        DashPathEffect effects = new DashPathEffect(new float[]{4, 4}, 0);
        paint1.setPathEffect(effects);
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);//画笔类型
        paint1.setColor(this.getResources().getColor(R.color.white2));
        paint1.setStrokeWidth(1);
        // Dashed rows at y = 100, where the largest value is plotted, and y = 200 split the panel
        // into bands.
        Path path = new Path();
        path.moveTo(50, 100);
        path.lineTo(width - 50, 100);
        canvas.drawPath(path, paint1);

        Path path2 = new Path();
        path2.reset();
        path2.moveTo(50, 200);
        path2.lineTo(width - 50, 200);
        canvas.drawPath(path2, paint1);


        Path path3 = new Path();
        path3.reset();
        // Column lines under the highs run from y = 100 to 300, while those under the lows start
        // lower at 200.
        path3.moveTo(width / 5, 100);
        path3.lineTo(width / 5, 300);
        canvas.drawPath(path3, paint1);

        Path path4 = new Path();
        path4.reset();
        path4.moveTo(width * 2 / 5, 200);
        path4.lineTo(width * 2 / 5, 300);
        canvas.drawPath(path4, paint1);


        Path path5 = new Path();
        path5.reset();
        path5.moveTo(width * 3 / 5, 100);
        path5.lineTo(width * 3 / 5, 300);
        canvas.drawPath(path5, paint1);


        Path path6 = new Path();
        path6.reset();
        path6.moveTo(width * 4 / 5, 200);
        path6.lineTo(width * 4 / 5, 300);
        canvas.drawPath(path6, paint1);
        paint3.reset();
        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.STROKE);//画笔类型
        paint3.setColor(this.getResources().getColor(R.color.yellow1));
        paint3.setStrokeWidth(4);


        // Both mappings send the maximum to y = 100 and the minimum to y = 300, using integer
        // division. For example, with 300, 50, 280, 60 the range is 250, so 280 maps to 20 * 200 /
        // 250 + 100 = 116. The curve's start (50, 180) and end (width - 50, 220) are fixed points,
        // not data. The scale uses all four entries, including any 200 placeholders. Four equal
        // entries divide by 1, not 0, so the highs sit at 100 and the lows at 300.
        int range = Math.max(1, getMax(chaogao) - getMin(chaogao));
        // Each segment starts where the previous one ended, so the five lines form one connected
        // zigzag from the fixed start, through high, low, high and low, to the fixed end.
        canvas.drawLine(50, 180, width / 5, (getMax(chaogao) - chaogao[0]) * 200 / range + 100, paint3);
        // Low points are measured up from 300 instead of down from 100. Because each term is
        // truncated separately, this can differ by one pixel from the high-point formula for the
        // same value.
        canvas.drawLine(width / 5, (getMax(chaogao) - chaogao[0]) * 200 / range + 100, width * 2 / 5, 300 - (chaogao[1] - getMin(chaogao)) * 200 / range, paint3);
        canvas.drawLine(width * 2 / 5, 300 - (chaogao[1] - getMin(chaogao)) * 200 / range, width * 3 / 5, (getMax(chaogao) - chaogao[2]) * 200 / range + 100, paint3);
        canvas.drawLine(width * 3 / 5, (getMax(chaogao) - chaogao[2]) * 200 / range + 100, width * 4 / 5, 300 - (chaogao[3] - getMin(chaogao)) * 200 / range, paint3);
        canvas.drawLine(width * 4 / 5, 300 - (chaogao[3] - getMin(chaogao)) * 200 / range, width - 50, 220, paint3);
    }
}
