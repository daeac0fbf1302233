/*
 * Draws a progress ring inside the view's padding. The constructor reads every attribute once into
 * the paints and fields. setProgress turns a current/total pair into a 0..1 fraction and
 * invalidates. onDraw fits a square into the padded area by gravity and insets the ring so the
 * stroke and thumb stay inside. It then draws the background ring, the arc, the optional marker
 * tick and the optional thumb, with progress and markerProgress on the same scale, where 1 is a
 * full turn.
 */
package com.garrenex.mrobot.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.garrenex.mrobot.R;

/**
 * A ring that fills clockwise from 12 o'clock with the progress (0..1). Attributes are the
 * styleable HoloCircularProgressBar; defaults come from the theme's circularProgressBarStyle or
 * else the style CircularProgressBar. The ring is a circle of the smaller side, placed by
 * android:gravity (default centre). thumb_visible draws a dot at the end of the arc,
 * marker_visible a tick at marker_progress.
 */
public class CircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float strokeWidth;
    /**
     * Fraction of a full turn; the progress attribute seeds it and setProgress replaces it.
     */
    private float progress;
    private float markerProgress;
    private boolean thumbVisible;
    private boolean markerVisible;
    private int gravity;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        // Routing through the three-argument constructor lets a theme's circularProgressBarStyle
        // supply defaults before the fallback style.
        this(context, attrs, R.attr.circularProgressBarStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HoloCircularProgressBar,
                defStyleAttr, R.style.CircularProgressBar);
        strokeWidth = ta.getDimension(R.styleable.HoloCircularProgressBar_stroke_width,
                10 * getResources().getDisplayMetrics().density);
        progress = ta.getFloat(R.styleable.HoloCircularProgressBar_progress, 0);
        markerProgress = ta.getFloat(R.styleable.HoloCircularProgressBar_marker_progress, 0);
        int progressColor = ta.getColor(R.styleable.HoloCircularProgressBar_progress_color, Color.CYAN);
        int backgroundColor = ta.getColor(R.styleable.HoloCircularProgressBar_progress_background_color,
                Color.GRAY);
        thumbVisible = ta.getBoolean(R.styleable.HoloCircularProgressBar_thumb_visible, true);
        markerVisible = ta.getBoolean(R.styleable.HoloCircularProgressBar_marker_visible, true);
        gravity = ta.getInt(R.styleable.HoloCircularProgressBar_android_gravity, Gravity.CENTER);
        ta.recycle();

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(backgroundColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        // The thumb shares the arc's colour and is drawn filled, since this paint keeps Paint's
        // default FILL style.
        thumbPaint.setColor(progressColor);
    }

    /**
     * Shows current out of total, e.g. (10, 3) fills 30% of the ring. A total of 0 shows an
     * empty ring.
     */
    public void setProgress(int total, int current) {
        progress = total > 0 ? (float) current / total : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int side = Math.min(width, height);
        Rect container = new Rect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width,
                getPaddingTop() + height);
        Rect square = new Rect();
        // Gravity.apply places a side-by-side square in the padded area. For example, a 200x100
        // view with no padding and centre gravity gets the square (50,0)-(150,100).
        Gravity.apply(gravity, side, side, container, square, getLayoutDirection());
        // The thumb may be twice the stroke, so keep it inside the view.
        float inset = thumbVisible ? strokeWidth : strokeWidth / 2;
        // With a 10px stroke and the thumb on, that square becomes the ring (60,10)-(140,90),
        // radius 40. The thumb's radius equals the stroke, so the thumb reaches exactly to the
        // square's edge.
        ring.set(square.left + inset, square.top + inset, square.right - inset, square.bottom - inset);

        canvas.drawArc(ring, 0, 360, false, backgroundPaint);
        // Both arcs start at -90 degrees, which is 12 o'clock, and positive sweeps run clockwise
        // because the y axis points down.
        canvas.drawArc(ring, -90, 360 * progress, false, progressPaint);

        float radius = ring.width() / 2;
        if (markerVisible) {
            // Same angle convention as the arc. markerProgress 0.25 gives 0 radians, a tick
            // pointing to 3 o'clock that runs from one stroke inside the ring to one stroke
            // outside it.
            double angle = Math.toRadians(360 * markerProgress - 90);
            float inner = radius - strokeWidth;
            float outer = radius + strokeWidth;
            canvas.drawLine(ring.centerX() + (float) (inner * Math.cos(angle)),
                    ring.centerY() + (float) (inner * Math.sin(angle)),
                    ring.centerX() + (float) (outer * Math.cos(angle)),
                    ring.centerY() + (float) (outer * Math.sin(angle)), progressPaint);
        }
        if (thumbVisible) {
            // The thumb sits on the end of the arc, on the ring's centre line.
            double angle = Math.toRadians(360 * progress - 90);
            canvas.drawCircle(ring.centerX() + (float) (radius * Math.cos(angle)),
                    ring.centerY() + (float) (radius * Math.sin(angle)), strokeWidth, thumbPaint);
        }
    }
}
