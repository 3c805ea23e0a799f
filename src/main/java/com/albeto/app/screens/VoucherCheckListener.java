/*
 * Toggles a choice row in Voucher_Details_V2 and keeps voucherDetails.selectedIds in step with it.
 * Selecting shows the chosen icon and adds the item's code. Deselecting hides the icon, disables
 * the item and removes its code.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherCheckListener implements SelectionListener {
    final Voucher_Details_V2.ReferralAdapter outer;
    final Voucher_Details_V2.ReferralAdapter.ReferralViewHolder holder;
    final Voucher_Details_V2.ChoiceItem item;
    VoucherCheckListener(Voucher_Details_V2.ReferralAdapter outer, Voucher_Details_V2.ReferralAdapter.ReferralViewHolder holder, Voucher_Details_V2.ChoiceItem item) {
        this.outer = outer;
        this.holder = holder;
        this.item = item;
    }
    public void onSelected(int position) {
        // The holder's selected flag decides the branch. The position argument is not read.
        if (holder.selected == true){
            holder.chosenIcon.setVisibility(View.GONE);
            holder.selected = false;
            item.setEnabled(false);

            // Entries are matched by code value with equals, not by the item object.
            for (int i = 0; i < outer.voucherDetails.selectedIds.size(); i++) {
                if (item.getCode().equals(outer.voucherDetails.selectedIds.get(i))) {
                    outer.voucherDetails.selectedIds.remove(i);
                }
            }

        }
        else{
            holder.chosenIcon.setVisibility(View.VISIBLE);
            holder.selected = true;
            outer.voucherDetails.selectedIds.add(item.getCode());
        }

        System.out.println(" xxxxxx "+outer.voucherDetails.selectedIds);
    }
}
