/*
 * Mimics CrystalSeekbar with a seek bar fixed at 0..100 whose constructors read none of the
 * library's own XML attributes, such as its min and max values, which CrystalSeekbar applies.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

/**
 * Stand-in for CrystalRangeSeekbar's CrystalSeekbar (not available here): a plain SeekBar over
 * 0..100 that reports each progress change to an OnSeekbarChangeListener.
 */
public class CrystalSeekbar extends SeekBar {

    private float minStartValue;

    public CrystalSeekbar(Context context) {
        super(context);
        setMax(100);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
    }

    public CrystalSeekbar setMinStartValue(float value) {
        this.minStartValue = value;
        return this;
    }

    /** Moves the thumb to the value given to setMinStartValue. */
    public void apply() {
        setProgress(Math.round(minStartValue));
    }

    public void setOnSeekbarChangeListener(final OnSeekbarChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.valueChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
