/*
 * Draws a score ring sized to the smaller side of the view. setProgress stores the score and
 * invalidates. On each pass, onDraw recomputes the ring bounds, then draws the full background
 * ring, the filled arc and the centred number.
 */
package com.garrenex.mrobot.ui.question.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garrenex.mrobot.R;

/**
 * A score ring: a grey circle of width roundWidth (attribute, default 10dp) filled clockwise from
 * 12 o'clock by score/100, with the score in the middle.
 */
public class RoundProgressBar extends View {

    /**
     * The score that fills the whole ring; onDraw divides the score by it to get the sweep.
     */
    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float roundWidth;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundWidth = ta.getDimension(R.styleable.RoundProgressBar_roundWidth,
                10 * getResources().getDisplayMetrics().density);
        ta.recycle();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(roundWidth);
        textPaint.setColor(Color.parseColor("#FFA20F"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * The score, 0 to 100.
     */
    public void setProgress(int score) {
        progress = score;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Half the stroke lies outside the path, so the radius is shrunk by that half to keep the
        // ring inside the view. For example, a 200x200 view with a 10px stroke gives radius 95.
        float radius = Math.min(centerX, centerY) - roundWidth / 2;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        ringPaint.setColor(Color.parseColor("#E4E4E4"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#FFA20F"));
        // The float factor avoids integer division. A score of 37 sweeps 133.2 degrees, starting
        // from -90, which is 12 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, ringPaint);

        // The digits scale with the ring, so radius 95 gives 57px text.
        textPaint.setTextSize(radius * 0.6f);
        // Centre the digits vertically on the middle of the ring.
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(progress), centerX, baseline, textPaint);
    }
}
