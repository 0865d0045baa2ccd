package com.crystal.crystalrangeseekbar.interfaces;

/** Stand-in for CrystalRangeSeekbar's OnSeekbarChangeListener (not available here). */
public interface OnSeekbarChangeListener {

    void valueChanged(Number value);
}
