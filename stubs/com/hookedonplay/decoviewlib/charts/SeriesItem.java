// Stand-in for DecoView: one arc of a DecoView (colour, range, start value, width, drawn as a line or as a point).
package com.hookedonplay.decoviewlib.charts;

import android.view.animation.Interpolator;

/**
 * Keeps only colour, range, start value, line width, easing and point style from the library's
 * wider options; an unset builder gives range 0 to 100, starting at 0, with width 30.
 */
public class SeriesItem {

    private final int mColor;
    private final float mMin;
    private final float mMax;
    private final float mInitial;
    private final float mLineWidth;
    private final Interpolator mInterpolator;
    private final boolean mDrawAsPoint;

    private SeriesItem(Builder b) {
        mColor = b.mColor;
        mMin = b.mMin;
        mMax = b.mMax;
        mInitial = b.mInitial;
        mLineWidth = b.mLineWidth;
        mInterpolator = b.mInterpolator;
        mDrawAsPoint = b.mDrawAsPoint;
    }

    public int getColor() {
        return mColor;
    }

    public float getMinValue() {
        return mMin;
    }

    public float getMaxValue() {
        return mMax;
    }

    public float getInitialValue() {
        return mInitial;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** The default easing of this arc's moves; may be null. */
    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    public boolean getDrawAsPoint() {
        return mDrawAsPoint;
    }

    public static class Builder {
        private final int mColor;
        private float mMin = 0;
        private float mMax = 100;
        private float mInitial = 0;
        private float mLineWidth = 30;
        private Interpolator mInterpolator;
        private boolean mDrawAsPoint;

        public Builder(int color) {
            mColor = color;
        }

        public Builder setRange(float min, float max, float initial) {
            mMin = min;
            mMax = max;
            mInitial = initial;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            mLineWidth = lineWidth;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            mInterpolator = interpolator;
            return this;
        }

        public Builder setDrawAsPoint(boolean drawAsPoint) {
            mDrawAsPoint = drawAsPoint;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
