// Stand-in for DecoView: a move of one arc to a new value over a duration, with start and end callbacks.
package com.hookedonplay.decoviewlib.events;

import android.view.animation.Interpolator;

/**
 * Only a move of one arc to an end value is modelled, over 1000 ms unless set; the library's other
 * event kinds, such as show and hide, have no counterpart here.
 */
public class DecoEvent {

    public interface ExecuteEventListener {
        void onEventStart(DecoEvent event);

        void onEventEnd(DecoEvent event);
    }

    private final float mEndPosition;
    private final int mIndex;
    private final long mDuration;
    private final Interpolator mInterpolator;
    private final ExecuteEventListener mListener;

    private DecoEvent(Builder b) {
        mEndPosition = b.mEndPosition;
        mIndex = b.mIndex;
        mDuration = b.mDuration;
        mInterpolator = b.mInterpolator;
        mListener = b.mListener;
    }

    public float getEndPosition() {
        return mEndPosition;
    }

    public int getIndex() {
        return mIndex;
    }

    public long getDuration() {
        return mDuration;
    }

    /** May be null: the arc's own interpolator is used then. */
    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    /** May be null. */
    public ExecuteEventListener getListener() {
        return mListener;
    }

    public static class Builder {
        private final float mEndPosition;
        private int mIndex;
        private long mDuration = 1000;
        private Interpolator mInterpolator;
        private ExecuteEventListener mListener;

        public Builder(float endPosition) {
            mEndPosition = endPosition;
        }

        public Builder setIndex(int index) {
            mIndex = index;
            return this;
        }

        public Builder setDuration(long duration) {
            mDuration = duration;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            mInterpolator = interpolator;
            return this;
        }

        public Builder setListener(ExecuteEventListener listener) {
            mListener = listener;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
