/*
 * Draws a horizontal progress bar across the screen width with a label bubble above it.
 * setProgress stores the total, current and this-week values and requests a redraw. onDraw then
 * paints a light track and a green fill proportional to progress/total. When this week's value
 * differs from the progress, it also draws a marker with the week number and a one-pixel yellow
 * line at that spot. The label "current/total" sits on a bitmap placed at the start, at the end or
 * centred on the fill edge, depending on where the progress lies.
 */
package com.garrenex.mrobot.ui.learningplan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.garrenex.mrobot.R;
import com.garrenex.mrobot.util.APKUtil;

public class ProgressView extends View {
    private Paint bgPaint = new Paint();
    private Paint yePaint = new Paint();
    private Paint progressPaint = new Paint();
    private Paint textPaint = new Paint();
    private Rect textRect = new Rect();
    /**
     * Bar thickness of 5dp, drawn along the bottom of a 30dp tall area given by viewHight.
     */
    private int progressHight;
    private int viewHight;
    /**
     * Horizontal scale for every position. It is read once in init from the default display, so
     * the bar spans the screen width rather than the view's measured width.
     */
    private int screenWidth;
    /**
     * progress, totalprogress and thisWeek share one unit, and each x position is value /
     * totalprogress * screenWidth.
     */
    private float progress;
    private float totalprogress;
    private float thisWeek;
    private Bitmap weekBitmap;
    private Bitmap progressBitmap;

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by all three constructors. It converts the dp sizes to pixels, sets the paint colours
     * and decodes the two marker bitmaps once.
     */
    public void init() {
        progressHight = APKUtil.dip2px(getContext(), 5);
        viewHight = APKUtil.dip2px(getContext(), 30);
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        bgPaint.setColor(Color.parseColor("#D9FFF2"));
        bgPaint.setAntiAlias(true);
        yePaint.setColor(Color.parseColor("#FFA20F"));
        yePaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#23B785"));
        progressPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(APKUtil.dip2px(getContext(), 10));
        weekBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.this_week);
        progressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress);
    }

    /**
     * The total comes first, then the current value, then this week's value; invalidate schedules
     * onDraw with the new values.
     */
    public void setProgress(float total, float currentProgress, float weekProgress) {
        this.progress = currentProgress;
        this.thisWeek = weekProgress;
        this.totalprogress = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The values are cut to int for the label, so progress 3.7 of 10 shows "3/10".
        String strProgressText = (int) progress + "/" + (int) totalprogress;
        //画背景
        RectF rectF = new RectF(0, viewHight - progressHight, screenWidth, viewHight);
        canvas.drawRect(rectF, bgPaint);

        //画当前进度
        RectF roundRect = new RectF(0, viewHight - progressHight, (progress / totalprogress) * screenWidth, viewHight);
        // The fill's right edge is progress / total * screenWidth; for example 3 of 12 on a 1080
        // px screen ends at 270 px.
        canvas.drawRect(roundRect, progressPaint);


        //画本周进度
        if (progress != thisWeek) {
            // The week marker is drawn only when it differs from the progress. When the two are
            // equal, the progress label uses the week bitmap instead. The width is measured on the
            // float text, such as "5.0".
            float weekProgressTxtheight = textPaint.measureText("" + thisWeek);
            // When the week value equals the total, the marker is pinned to the right edge so it
            // stays on screen.
            if (thisWeek == totalprogress) {
                canvas.drawBitmap(weekBitmap, screenWidth - weekProgressTxtheight, viewHight - progressHight - weekBitmap.getHeight(), null);
                canvas.drawText("" + (int) thisWeek, screenWidth - weekProgressTxtheight / 2 - weekProgressTxtheight / 3, viewHight - progressHight - weekBitmap.getHeight() / 2.0F, textPaint);
            } else {
                // Otherwise the marker is centred on the week position; week 6 of 12 on 1080 px
                // with a 40 px bitmap gives x = 540 - 20 = 520.
                canvas.drawBitmap(weekBitmap, (thisWeek / totalprogress) * screenWidth - weekBitmap.getWidth() / 2.0F, viewHight - progressHight - weekBitmap.getHeight(), null);
                canvas.drawText("" + (int) thisWeek, (thisWeek / totalprogress) * screenWidth - weekProgressTxtheight / 3, viewHight - progressHight - weekBitmap.getHeight() / 2.0F, textPaint);
            }

            //画黄色分割线
            RectF rectWeek = new RectF((thisWeek / totalprogress) * screenWidth, viewHight - progressHight, (thisWeek / totalprogress) * screenWidth + 1, viewHight);
            // A one-pixel-wide line at the week position that spans the bar's height.
            canvas.drawRect(rectWeek, yePaint);
        }
        // The label's text width sets the bubble's width. The bitmap is stretched into a rect as
        // wide as the text and as tall as its own height, sitting just above the bar, and the text
        // baseline sits halfway up that rect.
        float progressHeight = textPaint.measureText(strProgressText);

        //画当前进度
        if (progress == 0) {
            // At zero progress the bubble starts at the left edge so it is not cut off.
            Rect rect = new Rect(0, viewHight - progressHight - progressBitmap.getHeight(), (int) progressHeight, viewHight - progressHight);
            canvas.drawBitmap(progressBitmap, null, rect, null);
            canvas.drawText(strProgressText, 0, viewHight - progressHight - progressBitmap.getHeight() / 2.0F, textPaint);
        } else if (progress == totalprogress) {
            // At full progress the bubble is right-aligned. It uses the week bitmap when this week
            // also reached the end, since no separate week marker was drawn.
            if (progress == thisWeek) {
                Rect rect = new Rect((int) (screenWidth - progressHeight), viewHight - progressHight - progressBitmap.getHeight(), screenWidth, viewHight - progressHight);
                canvas.drawBitmap(weekBitmap, null, rect, null);
                canvas.drawText(strProgressText, (int) (screenWidth - progressHeight), viewHight - progressHight - progressBitmap.getHeight() / 2.0F, textPaint);
            } else {
                Rect rect = new Rect((int) (screenWidth - progressHeight), viewHight - progressHight - progressBitmap.getHeight(), screenWidth, viewHight - progressHight);
                canvas.drawBitmap(progressBitmap, null, rect, null);
                canvas.drawText(strProgressText, (int) (screenWidth - progressHeight), viewHight - progressHight - progressBitmap.getHeight() / 2.0F, textPaint);
            }
        } else {
            // Between the ends, the bubble is centred on the fill edge. It uses the week bitmap
            // when progress equals this week's value, for the same reason.
            if (progress == thisWeek) {
                Rect rect = new Rect((int) ((progress / totalprogress) * screenWidth - progressHeight / 2), viewHight - progressHight - progressBitmap.getHeight(), (int) ((progress / totalprogress) * screenWidth + progressHeight / 2), viewHight - progressHight);
                canvas.drawBitmap(weekBitmap, null, rect, null);
                canvas.drawText(strProgressText, (progress / totalprogress) * screenWidth - progressHeight / 2, viewHight - progressHight - progressBitmap.getHeight() / 2.0F, textPaint);
            } else {
                Rect rect = new Rect((int) ((progress / totalprogress) * screenWidth - progressHeight / 2), viewHight - progressHight - progressBitmap.getHeight(), (int) ((progress / totalprogress) * screenWidth + progressHeight / 2), viewHight - progressHight);
                canvas.drawBitmap(progressBitmap, null, rect, null);
                canvas.drawText(strProgressText, (progress / totalprogress) * screenWidth - progressHeight / 2, viewHight - progressHight - progressBitmap.getHeight() / 2.0F, textPaint);
            }
        }


    }
}
