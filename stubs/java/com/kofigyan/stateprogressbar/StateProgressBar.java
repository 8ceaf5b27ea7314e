// Stand-in for the StateProgressBar view library (no registry here serves it): draws one numbered circle per step,
// joined by a line, with each step's description below it.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StateProgressBar extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String[] stateDescriptionData = new String[0];

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet is not read and the paints are fixed; the library takes its colors, sizes
     * and state counts from xml attributes.
     */
    public StateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.GRAY);
        circlePaint.setStrokeWidth(2 * density);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(14 * density);
        descriptionPaint.setColor(Color.DKGRAY);
        descriptionPaint.setTextAlign(Paint.Align.CENTER);
        descriptionPaint.setTextSize(12 * density);
    }

    public void setStateDescriptionData(String[] stateDescriptionData) {
        this.stateDescriptionData = stateDescriptionData == null ? new String[0] : stateDescriptionData.clone();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) (56 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The step count comes only from the descriptions, and every circle is drawn alike; the
        // library has its own maximum state number and marks the current and completed states.
        int count = stateDescriptionData.length;
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft();
        float stepWidth = (getWidth() - left - getPaddingRight()) / (float) count;
        float radius = 12 * density;
        float centerY = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            float centerX = left + stepWidth * (i + 0.5f);
            if (i > 0) {
                canvas.drawLine(centerX - stepWidth + radius, centerY, centerX - radius, centerY, circlePaint);
            }
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            canvas.drawText(Integer.toString(i + 1), centerX, centerY - (numberPaint.ascent() + numberPaint.descent()) / 2, numberPaint);
            if (stateDescriptionData[i] != null) {
                canvas.drawText(stateDescriptionData[i], centerX, centerY + radius + 4 * density - descriptionPaint.ascent(), descriptionPaint);
            }
        }
    }
}
