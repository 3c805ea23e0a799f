/*
 * Updates the two labels under a price range slider as the thumbs move, building each label as
 * prefix, space, number, suffix and trimming the result.
 */
package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

class PriceRangeListener implements OnRangeSeekbarChangeListener {
    final EC_Product_ByTypeV2.FilterAdapter.FilterViewHolder holder;
    final EC_Product_ByTypeV2.FilterItem item;
    final EC_Product_ByTypeV2.FilterAdapter adapter;

    PriceRangeListener(EC_Product_ByTypeV2.FilterAdapter filterAdapter, EC_Product_ByTypeV2.FilterItem filterItem, EC_Product_ByTypeV2.FilterAdapter.FilterViewHolder filterViewHolder) {
        this.adapter = filterAdapter;
        this.item = filterItem;
        this.holder = filterViewHolder;
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        // Trimming removes the space when the prefix is empty: with prefix "" and suffix "kg", 100
        // gives " 100kg", which becomes "100kg". With prefix "$" and no suffix, it gives "$ 100".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.item.getPrefix());
        stringBuilder.append(" ");
        // Each value is appended with its own toString, so an Integer shows as 100 and a Double as
        // 100.0.
        stringBuilder.append(minValue);
        stringBuilder.append(this.item.getSuffix());
        String startText = stringBuilder.toString().trim();
        stringBuilder = new StringBuilder();
        stringBuilder.append(this.item.getPrefix());
        stringBuilder.append(" ");
        stringBuilder.append(maxValue);
        stringBuilder.append(this.item.getSuffix());
        String endText = stringBuilder.toString().trim();
        // Only the holder's labels change here; the filter item's stored range is not touched by
        // this listener.
        this.holder.sliderStartText.setText(startText);
        this.holder.sliderEndText.setText(endText);
    }
}
