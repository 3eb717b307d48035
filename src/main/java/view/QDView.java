/*
 * Draws a fixed-layout tide sketch for one CityEntity. The four readings from getOther_FHN,
 * getOther_FLN, getOther_SHN and getOther_SLN are printed at the first to fourth fifths of the
 * width over a dashed grid, and a blue polyline runs through one point per reading. The width is
 * the screen width, read once at construction, and the height is taken from the canvas on each
 * draw. Readings of "-" count as 200 and empty ones as 0; when all four are 0 or all four are 200
 * a fixed shape is drawn, otherwise the points are scaled between the smallest and largest
 * reading. setCity supplies the data and triggers the redraw.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import entity.CityEntity;

public class QDView extends View {
    /**
     * Source of all four readings; onDraw draws nothing while it is null.
     */
    private CityEntity city;
    /**
     * Canvas height, read again at the start of every onDraw, even when city is null.
     */
    private int hight;
    /**
     * Screen width in pixels, set in init rather than taken from the view's own size, so every x
     * position is relative to the screen.
     */
    private int width;
    private String gao1 = "";
    private String di1 = null;
    private String gao2 = null;
    private String di2 = null;
    Paint paint = new Paint();
    Paint textpain = new Paint();
    Paint textpain1 = new Paint();
    Paint paint1 = new Paint();
    Paint paint3 = new Paint();

    public QDView(Context context) {
        super(context);
        init(context);
    }

    public QDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QDView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Stores the entity and schedules a redraw; the readings are fetched from it again on every
     * draw.
     */
    public void setCity(CityEntity city) {
        this.city = city;
        invalidate();
    }


    public void setNum(int[] nums) {


        invalidate();


    }

    /**
     * Returns 0 for null, and an empty array throws ArrayIndexOutOfBoundsException on ilist[0].
     * For {3, 7, 1} it returns 7.
     */
    public static int getMax(int[] ilist) {

        if (ilist != null) {
            int max = ilist[0];
            for (int i : ilist) {
                if (i > max) {
                    max = i;
                }
            }
            return max;

        }

        return 0;
    }

    /**
     * Same contract as getMax: null gives 0, an empty array throws, and {3, 7, 1} gives 1.
     */
    public static int getMin(int[] ilist) {


        if (ilist != null) {
            int min = ilist[0];
            for (int i : ilist) {
                if (i < min) {
                    min = i;
                }
            }
            return min;


        }
        return 0;

    }

    /**
     * Reads the default display's metrics once; width is not updated afterwards, even if the
     * display changes.
     */
    private void init(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        hight = canvas.getHeight();

        if (city == null) return;
        String s1 = city.getOther_FHN();
        String s2 = city.getOther_FLN();
        String s3 = city.getOther_SHN();
        String s4 = city.getOther_SLN();
        String[] strings = new String[]{s1, s2, s3, s4};

        int[] nums = {0, 0, 0, 0};

        // Before parsing, "-" becomes 200 and an empty string becomes 0. The labels below print
        // the raw getter strings, so a "-" reading is labelled "-cm" while the line treats it as
        // 200. A null reading throws on equals.
        for (int i = 0; i < 4; i++) {
            String oldString = strings[i];

            String newString = oldString.equals("-") ? "200" : oldString;
            newString = newString.equals("") ? "0" : newString;

            strings[i] = newString;

        }

        for (int i = 0; i < 4; i++) {
            // Anything other than an integer string, such as "1.5", throws NumberFormatException
            // and ends the draw.
            nums[i] = Integer.parseInt(strings[i]);
        }


        int max = getMax(nums);
        int min = getMin(nums);


        paint.setARGB(255, 154, 154, 154);
        paint.setAntiAlias(true);

        paint.setStrokeWidth(2);


        // Solid grey rules along the top and bottom edges, inset 30 pixels from each side.
        canvas.drawLine(30, 0, width - 30, 0, paint);
        canvas.drawLine(30, hight, width - 30, hight, paint);
        textpain.reset();

        textpain.setARGB(255, 203, 0, 0);
        textpain.setTextSize(28);
        textpain.setAntiAlias(true);
        textpain.setStrokeWidth(2);

        textpain1.reset();
        textpain1.setARGB(255, 0, 156, 40);
        textpain1.setTextSize(28);
        textpain1.setAntiAlias(true);
        textpain1.setStrokeWidth(2);


        // The first and third readings are drawn in red at 4/15 of the height, the second and
        // fourth in green lower down at 13/30. With integer division and hight 300, those are y 80
        // and y 130.
        canvas.drawText(city.getOther_FHN() + "cm", width / 5 - 30, hight * 4 / 15, textpain);
        canvas.drawText(city.getOther_FLN() + "cm", width * 2 / 5 - 30, hight * 13 / 30, textpain1);
        canvas.drawText(city.getOther_SHN() + "cm", width * 3 / 5 - 30, hight * 4 / 15, textpain);
        canvas.drawText(city.getOther_SLN() + "cm", width * 4 / 5 - 30, hight * 13 / 30, textpain1);

        paint1.reset();
        PathEffect effect = new DashPathEffect(new float[]{4, 4}, 0);
        paint1.setPathEffect(effect);
        paint1.setAntiAlias(true);

        paint1.setStyle(Paint.Style.STROKE);
        paint1.setARGB(255, 154, 154, 154);
        paint1.setStrokeWidth(1);

        // Dashed guides: horizontal lines at one third and two thirds of the height, and a
        // vertical line at each fifth of the width from two thirds down, except the third, which
        // starts at one third.
        Path path = new Path();//第一条横线
        path.moveTo(50, hight / 3);
        path.lineTo(width - 50, hight / 3);
        canvas.drawPath(path, paint1);

        Path path1 = new Path();//第二条横线
        path1.reset();
        path1.moveTo(50, hight * 2 / 3);
        path1.lineTo(width - 50, hight * 2 / 3);
        canvas.drawPath(path1, paint1);

        Path path2 = new Path();//第一条竖线
        path2.reset();
        path2.moveTo(width / 5, hight * 2 / 3);
        path2.lineTo(width / 5, hight);
        canvas.drawPath(path2, paint1);

        Path path3 = new Path();//第二条竖线
        path3.reset();
        path3.moveTo(width * 2 / 5, hight * 2 / 3);
        path3.lineTo(width * 2 / 5, hight);
        canvas.drawPath(path3, paint1);


        Path path4 = new Path();//第三条竖线
        path4.reset();
        path4.moveTo(width * 3 / 5, hight / 3);
        path4.lineTo(width * 3 / 5, hight);
        canvas.drawPath(path4, paint1);

        Path path5 = new Path();//第四条竖线
        path5.reset();
        path5.moveTo(width * 4 / 5, hight * 2 / 3);
        path5.lineTo(width * 4 / 5, hight);
        canvas.drawPath(path5, paint1);


        paint3.reset();

        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setARGB(255, 0, 159, 225);
        paint3.setStrokeWidth(4);

        // All four readings empty or zero: a fixed line close to the bottom, at 29/30 of the
        // height.
        if (nums[0] == 0 && nums[1] == 0 && nums[2] == 0 && nums[3] == 0) {
            canvas.drawLine(50, hight * 3 / 5, width / 5, hight * 29 / 30, paint3);
            canvas.drawLine(width / 5, hight * 29 / 30, width * 2 / 5, hight * 29 / 30, paint3);
            canvas.drawLine(width * 2 / 5, hight * 29 / 30, width * 3 / 5, hight * 29 / 30, paint3);
            canvas.drawLine(width * 3 / 5, hight * 29 / 30, width * 4 / 5, hight * 29 / 30, paint3);
            canvas.drawLine(width * 4 / 5, hight * 29 / 30, width - 50, hight * 11 / 15, paint3);

        } else if (nums[0] == 200 && nums[1] == 200 && nums[2] == 200 && nums[3] == 200) {
            canvas.drawLine(50, 180, width / 5, 290, paint3);
            canvas.drawLine(width / 5, 290, width * 2 / 5, 290, paint3);
            canvas.drawLine(width * 2 / 5, 290, width * 3 / 5, 290, paint3);
            canvas.drawLine(width * 3 / 5, 290, width * 4 / 5, 290, paint3);
            canvas.drawLine(width * 4 / 5, 290, width - 50, 220, paint3);

        } else {
            // Highs map into the band from hight/3 to hight as the value drops, and lows are
            // measured up from the bottom. Integer maths: with hight 300, max 250, min 50 and a
            // value of 150, the point lands at 100 + 100*600/3/200 = 200. When max equals min,
            // such as four values of 150, the range counts as 1: the highs land at hight/3 and
            // the lows at hight.
            int range = Math.max(1, max - min);
            // As in the all-zero shape, the polyline starts 50 pixels in at 3/5 of the height and
            // ends 50 pixels from the right edge at 11/15 of the height.
            canvas.drawLine(50, hight * 3 / 5, width / 5, hight / 3 + (max - nums[0]) * 2 * hight / 3 / range, paint3);
            canvas.drawLine(width / 5, hight / 3 + (max - nums[0]) * 2 * hight / 3 / range, width * 2 / 5, hight - (nums[1] - min) * 2 * hight / 3 / range, paint3);
            canvas.drawLine(width * 2 / 5, hight - (nums[1] - min) * 2 * hight / 3 / range, width * 3 / 5, hight / 3 + (max - nums[2]) * 2 * hight / 3 / range, paint3);
            canvas.drawLine(width * 3 / 5, hight / 3 + (max - nums[2]) * 2 * hight / 3 / range, width * 4 / 5, hight - (nums[3] - min) * 2 * hight / 3 / range, paint3);
            canvas.drawLine(width * 4 / 5, hight - (nums[3] - min) * 2 * hight / 3 / range, width - 50, hight * 11 / 15, paint3);
        }

    }
}
