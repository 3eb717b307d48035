/*
 * Draws three days of tide data across the view's measured width, one third per list entry and one
 * of 72 hourly slots per hour. A first pass over every tide finds the highest and lowest level,
 * which fix the vertical scale. A second pass places each tide by hour and level, draws its dashed
 * drop line and its level and time labels, then prints each day's weather readings near the
 * bottom. The tide points, with one extra point added at each end, go to
 * SmoothCurve.quadCurvedPath, and the path it returns is drawn as the curve. Callers pass data
 * through setList, which triggers the redraw.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import entity.RefineEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import utils.DensityUtils;
import utils.SmoothCurve;

public class PretictionView extends View {

    /**
     * Per-day entries: entry i is drawn in the i-th third of the width, so the layout expects
     * three of them. Null until setList is called, and onDraw draws nothing while it is null.
     */
    private List<RefineEntity> refines;
    private Context mContext;

    /**
     * Length in toPxFloat input units; when the weather text columns are spaced, three of it are
     * subtracted from each day's width.
     */
    private float imageSize = 24;

    /**
     * Paints are kept as fields and set up again on every onDraw; supportPaint and texttPaint are
     * reset first so settings from the previous label do not carry over.
     */
    Paint linePaint = new Paint();
    Paint supportPaint = new Paint();
    Paint texttPaint = new Paint();

    public PretictionView(Context context) {
        super(context);
        mContext = context;
    }

    public PretictionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public PretictionView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show on the next
     * draw; invalidate schedules that redraw.
     */
    public void setList(List<RefineEntity> list) {
        refines = list;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (refines == null) return;

        float width = getMeasuredWidth();
        float height = getMeasuredHeight();

        // Seventy-two hourly slots over three days, and item is the width of one slot: with a
        // measured width of 3060, item is 42.5.
        int hour = 24;
        int day = 3;
        int hours = hour * day;
        float item = width / hours;

        // null marks "not yet set", so the first level read seeds both max and min.
        Integer max = null;
        Integer min = null;

        // If no entity holds any tide, max stays null and the subtraction below throws
        // NullPointerException on unboxing; a non-numeric level throws NumberFormatException here.
        for (int i = 0; i < refines.size(); i++) {

            RefineEntity tide = refines.get(i);
            for (int j = 0; j < tide.tides.size(); j++) {

                Map<String, String> onetide = tide.tides.get(j);
                Integer level = Integer.parseInt(onetide.get("level"));

                if (max == null) {
                    max = level;
                    min = level;
                } else {

                    if (max <= level) {
                        max = level;
                    }
                    if (min >= level) {
                        min = level;
                    }
                }
            }
        }

        // Zero when all levels are equal, which makes absY infinite; the levels are then drawn at
        // the middle of the band.
        float val = max - min;
        // Height of the band the levels are scaled into, with absY as pixels per level unit. The
        // highest level lands at the top of the band (textPadding) and the lowest exactly on
        // baseLine, since (max - min) * absY equals valPx.
        float valPx = toPxFloat(64 - 8);

        float absY = valPx / val;

        float textPadding = toPxFloat(16);

        linePaint.setARGB(255, 0, 159, 255);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3);
        linePaint.setStyle(Paint.Style.STROKE);

        linePaint.setStrokeCap(Paint.Cap.ROUND); //设置轮廓的样式 ROUND圆滑
        linePaint.setStrokeJoin(Paint.Join.ROUND); //设置绘制时各图形的结合方式，如平滑效果等

        // Dashes of 30 on and 20 off, shared by the zero line and every vertical drop line.
        DashPathEffect effect = new DashPathEffect(new float[]{30, 20}, 1);

        supportPaint.reset();
        supportPaint.setARGB(255, 74, 73, 73);
        supportPaint.setAntiAlias(true);
        supportPaint.setStrokeWidth(1);
        supportPaint.setStyle(Paint.Style.STROKE);
        supportPaint.setPathEffect(effect);

        Path path;
        path = new Path();

        float baseLine = valPx + textPadding; //the position of the zero line

        path.moveTo(0, baseLine); //move to the start line
        path.lineTo(width, baseLine); //draw the zero line
        canvas.drawPath(path, supportPaint);

        path = new Path(); //new path
        ArrayList<PointF> nodes = new ArrayList<>();

        Path pathv = new Path(); //a vertical line

        path.moveTo(0, (float) (valPx / 2.0) + textPadding); //move the smooth line to the first position

        for (int i = 0; i < refines.size(); i++) {
            RefineEntity tide = refines.get(i);
            for (int j = 0; j < tide.tides.size(); j++) {

                Map<String, String> onetide = tide.tides.get(j);

                String strLevel = onetide.get("level");
                Integer level = Integer.parseInt(strLevel);
                String timeSource = onetide.get("time");
                // Times are four-digit hour-minute strings: "0630" is shown as "06:30", and its
                // hour, 630 / 100 = 6, picks the slot.
                StringBuilder stringBuilder = new StringBuilder(timeSource);
                stringBuilder.insert(2, ":");
                String time = stringBuilder.toString();
                Integer formatTime = Integer.valueOf(timeSource).intValue() / 100;

                // keep the labels at the outer edges inside the view
                float off;
                if (i == 0 && formatTime == 0) {
                    off = item;
                } else if (i == 2 && formatTime == 23) {
                    off = -item;
                } else {
                    off = 0;
                }

                String type = onetide.get("type");
                // Centre of the hour slot within day i. Worked: width 3060, item 42.5, i 1 and
                // hour 6 give 1020 + 255 + 21.25 = 1296.25.
                float orgX = i * (width / 3) + formatTime * item + item / 2;

                // Worked: max 300, min 100 and a toPxFloat(56) of 112 give absY 0.56, so level 200
                // sits at levelY 56 and, with a textPadding of 32, at orgY 88.
                float levelY = val == 0 ? valPx / 2 : (max - level) * absY;
                float orgY = levelY + textPadding;

                path.lineTo(orgX, orgY); //draw a spine
                nodes.add(new PointF(orgX, orgY));

                // Dashed drop line from the tide point down to the baseline; the time label is
                // printed just below that line.
                pathv.moveTo(orgX, orgY);
                pathv.lineTo(orgX, baseLine);
                canvas.drawPath(pathv, supportPaint);

                // Label heights are measured from levelY, which lies textPadding above the point:
                // labels of other types sit 4 units above the point and LOW labels 26 above it.
                float textY = levelY + toPxFloat(12);
                if (type.equals("LOW")) {
                    textY = levelY - toPxFloat(10);
                }

                texttPaint.reset();
                texttPaint.setARGB(255, 0, 160, 49);
                texttPaint.setTextSize(30);
                texttPaint.setAntiAlias(true);
                canvas.drawText(strLevel + "cm", orgX - toPxFloat(13) + off, textY, texttPaint);

                texttPaint.reset();
                texttPaint.setARGB(255, 248, 0, 35);
                texttPaint.setTextSize(30);
                texttPaint.setAntiAlias(true);
                canvas.drawText(time, orgX - toPxFloat(14) + off, toPxFloat(14) + baseLine, texttPaint);

            }

            // Four readings per day, laid out in two columns and two rows under the chart: indices
            // 0 and 2 go in the left column, 1 and 3 in the right, and 0 and 1 on the upper row.
            List<String> data = new ArrayList<String>();
            data.add("浪高:" + tide.waveHeight + "m");
            data.add("水温:" + tide.temperature + "℃");
            data.add("风力:" + tide.windForce + "级");
            data.add("风向:" + tide.windDirection);

            for (int i1 = 0; i1 < data.size(); i1++) {

                float middle = textPadding;
                // part is the right column's offset: a third of the width, less three imageSize
                // lengths, halved, less the left margin. Each day is also shifted right by 24
                // units times its index plus one.
                float part = (width / 3 - toPxFloat(imageSize) * 3) / 2 - middle;
                float extra = textPadding;
                float x = i * width / 3 + part * (i1 % 2) + toPxFloat(24) * (i + 1) + middle;
                float y = height - extra + extra * (i1 > 1 ? 1 : 0);

                texttPaint.reset();
                texttPaint.setARGB(255, 74, 73, 73);
                texttPaint.setTextSize(30);
                texttPaint.setAntiAlias(true);
                canvas.drawText(data.get(i1), x, y - toPxFloat(2), texttPaint);
            }
        }

        path.lineTo(width, valPx / 2 + textPadding); //draw the last line
        // Needs at least two tide points, or get(1) throws. A point is added 12 slots (half a day)
        // left of the second tide point at its height; after that insertion, index size - 2 holds
        // the second-to-last tide point, and a point is added 12 slots right of it.
        // SmoothCurve.quadCurvedPath thus gets a point beyond each end of the data.
        PointF pointPost = nodes.get(1);
        nodes.add(0, new PointF(pointPost.x - 12 * item, pointPost.y)); // add an extra point in the first position
        PointF pointPerv = nodes.get(nodes.size() - 2);
        nodes.add(new PointF(pointPerv.x + 12 * item, pointPerv.y)); //add an extra point in the last position


        path = SmoothCurve.quadCurvedPath(nodes);
        canvas.drawPath(path, linePaint); // draw the piecewise curve
    }


    /**
     * Passes the value through DensityUtils.dp2px; the offsets in onDraw go through here, while
     * text sizes and stroke widths there stay in raw pixels.
     */
    float toPxFloat(float onePoint) {
        return DensityUtils.dp2px(mContext, onePoint / 120 * 120);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // When the parent does not fix the width, the view is made three screens wide less a
        // 20-unit dp2px margin, one per day: a 1080-pixel screen with a 60-pixel margin gives
        // 3060. When it does not fix the height, the height becomes 300 pixels.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) //宽度未确定时取屏幕宽度的三倍
        {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metric = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metric);
            int widths = metric.widthPixels;
            int paddings = DensityUtils.dp2px(mContext, 20);
            width = (widths - paddings) * 3;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = 300;
        }
        setMeasuredDimension(width, height);
    }
}
