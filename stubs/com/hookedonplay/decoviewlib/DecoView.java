// Stand-in for DecoView: draws its series as arcs (or end points) and animates them to the values its events ask for.
package com.hookedonplay.decoviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    /** An added series with the value it shows now and the move running on it, if any. */
    private static final class Series {
        final SeriesItem item;
        float position;
        ValueAnimator animator;

        Series(SeriesItem item) {
            this.item = item;
            this.position = item.getInitialValue();
        }
    }

    private final List<Series> mSeries = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mTotalAngle = 360;
    private int mRotateAngle;

    public DecoView(Context context) {
        super(context);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Removes every series; their running moves stop without calling back. */
    public void deleteAll() {
        for (Series series : mSeries) {
            if (series.animator != null) {
                series.animator.removeAllListeners();
                series.animator.cancel();
            }
        }
        mSeries.clear();
        invalidate();
    }

    /** The arcs span totalAngle degrees, centred on the top of the circle, then turned by rotateAngle. */
    public void configureAngles(int totalAngle, int rotateAngle) {
        mTotalAngle = totalAngle;
        mRotateAngle = rotateAngle;
        invalidate();
    }

    /** Adds a series drawn at its initial value; returns its index for events. */
    public int addSeries(SeriesItem item) {
        mSeries.add(new Series(item));
        invalidate();
        return mSeries.size() - 1;
    }

    /**
     * Moves the event's series from where it is to the event's end value over the event's duration,
     * calling onEventStart and onEventEnd. A newer event on the same series ends the older one where
     * it stands.
     */
    public void addEvent(final DecoEvent event) {
        final Series series = mSeries.get(event.getIndex());
        if (series.animator != null) {
            series.animator.cancel();
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(series.position, event.getEndPosition());
        animator.setDuration(event.getDuration());
        Interpolator interpolator = event.getInterpolator() != null ? event.getInterpolator()
                : series.item.getInterpolator();
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                series.position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (event.getListener() != null) event.getListener().onEventStart(event);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (series.animator == animator) series.animator = null;
                if (event.getListener() != null) event.getListener().onEventEnd(event);
            }
        });
        series.animator = animator;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxWidth = 0;
        for (Series series : mSeries) {
            maxWidth = Math.max(maxWidth, series.item.getLineWidth());
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2;
        float radius;
        float cy;
        if (mTotalAngle <= 180 && mRotateAngle == 0) {
            // The arc lies in the top half of its circle: let it fill the view's height.
            radius = Math.min(width / 2, height) - maxWidth;
            cy = getPaddingTop() + maxWidth / 2 + radius;
        } else {
            radius = (Math.min(width, height) - maxWidth) / 2;
            cy = getPaddingTop() + height / 2;
        }
        if (radius <= 0) return;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = 270 - mTotalAngle / 2f + mRotateAngle;

        for (Series series : mSeries) {
            SeriesItem item = series.item;
            float range = item.getMaxValue() - item.getMinValue();
            float fraction = range == 0 ? 0 : (series.position - item.getMinValue()) / range;
            float sweep = mTotalAngle * Math.max(0, Math.min(1, fraction));
            mPaint.setColor(item.getColor());
            if (item.getDrawAsPoint()) {
                double angle = Math.toRadians(start + sweep);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx + radius * (float) Math.cos(angle), cy + radius * (float) Math.sin(angle),
                        item.getLineWidth() / 2, mPaint);
            } else if (sweep > 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(item.getLineWidth());
                canvas.drawArc(mOval, start, sweep, false, mPaint);
            }
        }
    }
}
