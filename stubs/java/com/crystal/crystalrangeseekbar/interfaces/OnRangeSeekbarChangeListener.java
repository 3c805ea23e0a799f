// Stand-in for crystalrangeseekbar's change listener (com.crystal:crystalrangeseekbar; no registry serves it).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    /** Called while a thumb moves, with the selected range. */
    void valueChanged(Number minValue, Number maxValue);
}
