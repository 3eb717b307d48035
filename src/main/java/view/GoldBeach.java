/*
 * Draws a tide curve of several days' hourly heights as one custom view, with room for three days
 * of 24 hours across its width. Each inner list of jst holds one day's hourly heights, and the
 * AstronomicalTide at the same index supplies that day's tide times, station and date. The setters
 * only store references, and only setast requests a redraw, so the other lists must already be set
 * when it is called. onDraw scales every value between the overall minimum and maximum and joins
 * all days into one path. It marks each high and low with a vertical line and two labels, and puts
 * a dot at the current clock hour of the first day.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import entity.AstronomicalTide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import utils.DensityUtils;

public class GoldBeach extends View {
    /**
     * One entry per day; each inner list holds integer strings indexed by hour from 0, and its
     * index must match ast and whichever pair of label lists the mode selects.
     */
    private List<List<String>> jst;
    private List<String> everyday;
    private List<Map<String, String>> tideList;
    private List<Map<String, String>> tideTimeList;
    /**
     * Chooses the label source in onDraw: 0 reads tideList and tideTimeList, any other value reads
     * qdHeightList and qdTimeList.
     */
    private int tag;
    private List<Map<String, String>> qdTimeList;
    private List<Map<String, String>> qdHeightList;
    private List<AstronomicalTide> ast;

    private Context mContext;
    Paint jstline = new Paint();
    Paint paint = new Paint();
    Paint temp = new Paint();
    Paint paintpoint = new Paint();

    public GoldBeach(Context context) {
        super(context);
        this.mContext = context;
    }

    public GoldBeach(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public GoldBeach(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setList(List<List<String>> list) {
        this.jst = list;
    }

    public void setTideList(List<Map<String, String>> list) {
        this.tideList = list;
    }

    public void setTideTimeList(List<Map<String, String>> list) {
        this.tideTimeList = list;
    }

    public void setQdTimeList(List<Map<String, String>> list) {
        this.qdTimeList = list;
    }

    public void setQdHeightList(List<Map<String, String>> list) {
        this.qdHeightList = list;
    }

    public void setMode(int mode) {
        this.tag = mode;
    }

    /**
     * Unlike the other setters this one calls invalidate, so a single redraw picks up every list
     * stored before it.
     */
    public void setast(List<AstronomicalTide> list) {
        this.ast = list;
        this.invalidate();
    }

    /**
     * The current-hour dot position lives in fields, so if the first day has no entry for the
     * current hour the dot keeps the previous draw's position, or 0,0 on the very first draw.
     */
    private float pointx;
    private float pointy;
    Paint paintdate = new Paint();
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (jst == null || jst.size() == 0) {
            return;
        }
        if (ast == null || ast.size() == 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Width of one hour slot: 72 slots fit three days of 24 hours, and slot i*24+j is centred
        // at (i*24+j+0.5)*w; a 1440 px wide view gives 20 px per hour.
        float w = width / 72f;
        // Vertical span of the curve: the minimum is drawn at y = height - 50 and the maximum at y
        // = 50, leaving 50 px above and below.
        float m = height - 100;
        int biao = 5;
        Date date = new Date();
        // Hour of the device clock, 0 to 23, used to find the dot on the first day.
        int hour = Integer.parseInt(new SimpleDateFormat("HH").format(date));
        jstline.setARGB(255, 28, 141, 59);
        jstline.setAntiAlias(true);
        jstline.setStrokeWidth(3.0f);
        jstline.setStyle(Paint.Style.STROKE);
        jstline.setStrokeCap(Paint.Cap.ROUND);
        jstline.setStrokeJoin(Paint.Join.ROUND);

        // The starting values assume heights between 0 and 1000; if every value is above 1000, min
        // stays 1000, and if every value is negative, max stays 0.
        int max = 0;
        int min = 1000;
        for (int i = 0; i < jst.size(); i++) {
            everyday = new ArrayList<>();
            everyday = jst.get(i);
            for (int j = 0; j < everyday.size(); j++) {
                int ds = Integer.parseInt(everyday.get(j));
                if (ds > max) {
                    max = ds;
                }
                if (ds < min) {
                    min = ds;
                }
            }
        }
        // Pixels per unit of height. Example: height 300 gives m = 200; with min 100 and max 300,
        // k = 1, so a value of 200 is drawn at y = 300 - 100 - 50 = 150.
        float k = m / (max - min);
        Path p = new Path();
        temp.reset();
        temp.setARGB(255, 74, 73, 73);
        temp.setAntiAlias(true);
        temp.setStrokeWidth(3.0f);
        temp.setStyle(Paint.Style.STROKE);
        temp.setStrokeCap(Paint.Cap.ROUND);
        temp.setStrokeJoin(Paint.Join.ROUND);
        // Dash pattern of 40 px drawn and 30 px skipped.
        DashPathEffect effects = new DashPathEffect(new float[]{40, 30}, 1);
        temp.reset();
        temp.setARGB(180, 74, 73, 73);
        temp.setAntiAlias(true);
        temp.setStrokeWidth(1f);
        temp.setStyle(Paint.Style.STROKE);
        temp.setPathEffect(effects);
        Path path = new Path();
        // Dashed guide at y = 50, the level the maximum value maps to.
        path.moveTo(0, 50);
        path.lineTo(width, 50);
        canvas.drawPath(path, temp);
        // After this reset temp stays a thin solid stroke, and the vertical tide markers in the
        // loop below reuse it.
        temp.reset();
        temp.setARGB(180, 74, 73, 73);
        temp.setAntiAlias(true);
        temp.setStrokeWidth(1f);
        temp.setStyle(Paint.Style.STROKE);
        // Solid baseline at height - 50, where the minimum maps and where the vertical markers
        // end, since m + 50 equals height - 50.
        canvas.drawLine(0, height - 50, width, height - 50, temp);
        paintpoint.setARGB(255, 198, 23, 30);
        paintpoint.setAntiAlias(true);
        paintpoint.setStrokeWidth(1f);
        paintpoint.setStyle(Paint.Style.FILL_AND_STROKE);

        paint.reset();
        paint.setARGB(255, 74, 73, 73);
        paint.setAntiAlias(true);
        paint.setTextSize(30);
        paint.setStyle(Paint.Style.STROKE);

        paintdate.reset();
        paintdate.setARGB(255, 198, 23, 30);
        paintdate.setAntiAlias(true);
        paintdate.setTextSize(30);
        paintdate.setStyle(Paint.Style.STROKE);
        // ast.get(i) requires ast to hold at least as many entries as jst.
        for (int i = 0; i < jst.size(); i++) {
            int hi1 = 24;
            int li1 = 24;
            int hi2 = 24;
            int li2 = 24;
            List<String> list = jst.get(i);
            AstronomicalTide tide = ast.get(i);
            // jstline is a single paint and the path is stroked once after the loop, so the colour
            // chosen for the last day's station is the colour of the whole curve.
            if (!tide.getSTATION().equals("102xmd")) {
                jstline.setARGB(255, 28, 141, 59);
            } else {
                jstline.setARGB(255, 0, 146, 212);
            }
            // hour slot of each tide time, rounded up past half an hour; "-" means no such tide
            if (tide.getFSTHIGHWIDETIME().equals("-")) {
                // 24 lies past the last index of a 24-value day list, so j never reaches it and no
                // marker is drawn for that tide.
                hi1 = 24;
            } else {
                String[] strings = tide.getFSTHIGHWIDETIME().split(":");
                String t1 = strings[0];
                String t2 = strings[1];
                // Times must contain a colon. Examples: "14:45" gives slot 15, "14:30" stays 14,
                // "00:10" becomes 1 and "23:50" stays 23, so no time ever lands in slot 0 or 24.
                hi1 = Integer.parseInt(t1);
                if (hi1 == 0) {
                    hi1 = hi1 + 1;
                } else if (hi1 >= 23) {
                    hi1 = hi1;
                } else {
                    if (Integer.parseInt(t2) > 30) {
                        hi1 = hi1 + 1;
                    }
                }
            }
            if (tide.getFSTLOWWIDETIME().equals("-")) {
                li1 = 24;
            } else {
                // The same rounding as for the first high, applied to the first low.
                String[] strings = tide.getFSTLOWWIDETIME().split(":");
                String t1 = strings[0];
                String t2 = strings[1];
                li1 = Integer.parseInt(t1);
                if (li1 == 0) {
                    li1 = li1 + 1;
                } else if (li1 >= 23) {
                    li1 = li1;
                } else if (Integer.parseInt(t2) > 30) {
                    li1 = li1 + 1;
                }
            }
            if (tide.getSCDHIGHWIDETIME().equals("-")) {
                hi2 = 24;
            } else {
                String[] strings = tide.getSCDHIGHWIDETIME().split(":");
                String t1 = strings[0];
                String t2 = strings[1];
                hi2 = Integer.parseInt(t1);
                if (hi2 == 0) {
                    hi2 = hi2 + 1;
                } else if (hi2 >= 23) {
                    hi2 = hi2;
                } else if (Integer.parseInt(t2) > 30) {
                    hi2 = hi2 + 1;
                }
            }
            if (tide.getSCDLOWWIDETIME().equals("-")) {
                li2 = 24;
            } else {
                String[] strings = tide.getSCDLOWWIDETIME().split(":");
                String t1 = strings[0];
                String t2 = strings[1];
                li2 = Integer.parseInt(t1);
                if (li2 == 0) {
                    li2 = li2 + 1;
                } else if (li2 >= 23) {
                    li2 = li2;
                } else if (Integer.parseInt(t2) > 30) {
                    li2 = li2 + 1;
                }
            }

            // A slot can match only one branch, tried in the order first high, first low, second
            // high, second low, so if two tides round to the same hour only the first is labelled.
            for (int j = 0; j < list.size(); j++) {
                String s = list.get(j);
                float x = i * 24 + j + 0.5f;
                float y = height - k * (Integer.parseInt(s) - min) - 50;


                if (j == hi1) {
                    // The marker runs from the curve point down to the baseline. The height label
                    // sits 10 px above the point and 40 px left of the slot centre; the time label
                    // sits near the bottom edge, 38 px left of it.
                    canvas.drawLine((i * 24 + j + 0.5f) * w, y, (i * 24 + j + 0.5f) * w, m + 50, temp);
                    if (tag == 0) {
                        // Labels are read from the day's map under the keys h1, l1, h2 and l2; a
                        // missing height key prints as "nullcm".
                        canvas.drawText(tideList.get(i).get("h1") + "cm", (i * 24 + j + 0.5f) * w - 2 * biao - 30, y - 10, paint);

                        canvas.drawText(tideTimeList.get(i).get("h1"), (i * 24 + j + 0.5f) * w - 2 * biao + biao - 33, height - 10, paint);

                    } else {
                        // These times are stored without a colon; one is inserted after the first
                        // two characters, so "0930" shows as "09:30". The string needs at least
                        // two characters.
                        StringBuilder stringBuilder = new StringBuilder(qdTimeList.get(i).get("h1"));
                        String time = stringBuilder.insert(2, ":").toString();

                        canvas.drawText(qdHeightList.get(i).get("h1") + "cm", (i * 24 + j + 0.5f) * w - 2 * biao - 30, y - 10, paint);
                        canvas.drawText(time, (i * 24 + j + 0.5f) * w - 2 * biao + biao - 33, height - 10, paint);
                    }

                } else if (j == li1) {

                    canvas.drawLine((i * 24 + j + 0.5f) * w, y, (i * 24 + j + 0.5f) * w, m + 50, temp);
                    if (tag == 0) {
                        canvas.drawText(tideList.get(i).get("l1") + "cm", (i * 24 + j + 0.5f) * w - 2 * biao - 30, y - 10, paint);

                        canvas.drawText(tideTimeList.get(i).get("l1"), (i * 24 + j + 0.5f) * w - 2 * biao + biao - 33, height - 10, paint);

                    } else {
                        StringBuilder stringBuilder = new StringBuilder(qdTimeList.get(i).get("l1"));
                        String time = stringBuilder.insert(2, ":").toString();

                        canvas.drawText(qdHeightList.get(i).get("l1") + "cm", (i * 24 + j + 0.5f) * w - 2 * biao - 30, y - 10, paint);
                        canvas.drawText(time, (i * 24 + j + 0.5f) * w - 2 * biao + biao - 33, height - 10, paint);
                    }

                } else if (j == hi2) {

                    canvas.drawLine((i * 24 + j + 0.5f) * w, y, (i * 24 + j + 0.5f) * w, m + 50, temp);
                    if (tag == 0) {
                        canvas.drawText(tideList.get(i).get("h2") + "cm", (i * 24 + j + 0.5f) * w - 2 * biao - 30, y - 10, paint);

                        canvas.drawText(tideTimeList.get(i).get("h2"), (i * 24 + j + 0.5f) * w - 2 * biao + biao - 33, height - 10, paint);

                    } else {
                        StringBuilder stringBuilder = new StringBuilder(qdTimeList.get(i).get("h2"));
                        String time = stringBuilder.insert(2, ":").toString();

                        canvas.drawText(qdHeightList.get(i).get("h2") + "cm", (i * 24 + j + 0.5f) * w - 2 * biao - 30, y - 10, paint);
                        canvas.drawText(time, (i * 24 + j + 0.5f) * w - 2 * biao + biao - 33, height - 10, paint);
                    }

                } else if (j == li2) {
                    canvas.drawLine((i * 24 + j + 0.5f) * w, y, (i * 24 + j + 0.5f) * w, m + 50, temp);
                    if (tag == 0) {
                        canvas.drawText(tideList.get(i).get("l2") + "cm", (i * 24 + j + 0.5f) * w - 2 * biao - 30, y - 10, paint);

                        canvas.drawText(tideTimeList.get(i).get("l2"), (i * 24 + j + 0.5f) * w - 2 * biao + biao - 33, height - 10, paint);

                    } else {
                        StringBuilder stringBuilder = new StringBuilder(qdTimeList.get(i).get("l2"));
                        String time = stringBuilder.insert(2, ":").toString();

                        canvas.drawText(qdHeightList.get(i).get("l2") + "cm", (i * 24 + j + 0.5f) * w - 2 * biao - 30, y - 10, paint);
                        canvas.drawText(time, (i * 24 + j + 0.5f) * w - 2 * biao + biao - 33, height - 10, paint);
                    }

                }
                // At each day's first hour, the label is the third "/"-separated field of the text
                // before the first space in PREDICTIONDATE, followed by 日. For a date written
                // year/month/day this is the day, drawn 105 px above the bottom.
                if (j == 0) {
                    String shi = tide.getPREDICTIONDATE().split(" ")[0].split("/")[2] + "日";
                    canvas.drawText(shi, x * w, height - 105, paintdate);
                }
                // Only the first day is searched, so the dot always marks a point of jst.get(0).
                if (j == (hour) && i == 0) {
                    pointx = x * w;
                    pointy = y;
                }
                // Only the very first point starts the path; the first hour of each later day
                // continues it, so the days join into one unbroken line.
                if (i == 0 && j == 0) {
                    p.moveTo(x * w, y);
                } else {
                    p.lineTo(x * w, y);
                }
            }
        }
        canvas.drawPath(p, jstline);
        canvas.drawCircle(pointx, pointy, 6f, paintpoint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super result is replaced by the setMeasuredDimension call below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (specModeWidth != MeasureSpec.EXACTLY) {//no exact width given
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            // Both AT_MOST and UNSPECIFIED get three screen widths less the 20 dp margin. For
            // example, a 1080 px screen with a 60 px margin gives (1080 - 60) * 3 = 3060 px.
            int ratioWidth = outMetrics.widthPixels - DensityUtils.dp2px(mContext, 20);
            specSizeWidth = ratioWidth * 3;
        }
        if (specModeHeight != MeasureSpec.EXACTLY) {
            // A fixed 300 px in pixels, not dp; with it m is 200 and the curve spans y = 50 to
            // 250.
            specSizeHeight = 300;
        }
        setMeasuredDimension(specSizeWidth, specSizeHeight);
    }

}
