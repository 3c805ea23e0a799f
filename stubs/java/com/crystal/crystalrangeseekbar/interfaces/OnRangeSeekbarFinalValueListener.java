// Stand-in for crystalrangeseekbar's final-value listener (com.crystal:crystalrangeseekbar; no registry serves it).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    /** Called when the user lets go of a thumb, with the selected range. */
    void finalValue(Number minValue, Number maxValue);
}
