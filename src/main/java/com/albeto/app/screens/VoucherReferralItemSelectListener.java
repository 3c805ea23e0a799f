/*
 * Toggles selection of one referral row. Tapping a checked row hides its check icon, clears the
 * item's shared flag and removes its customer ID from the screen's selectedCustomerIds. Tapping an
 * unchecked row shows the icon and appends the ID.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherReferralItemSelectListener implements SelectionListener {
    final VoucherReferral_More.ReferralAdapter outer;
    final VoucherReferral_More.ReferralAdapter.ReferralViewHolder holder;
    final VoucherReferral_More.ReferralItem item;

    @Override
    public void onSelected(final int position) {
        // The branch follows the holder's checked flag, not the item's shared state.
        if (holder.checked) {
            holder.checkIcon.setVisibility(View.GONE);
            holder.checked = false;
            item.setShared(false);
            for (int j = 0; j < outer.screen.selectedCustomerIds.size(); ++j) {
                if (item.getCustomerId().equals(outer.screen.selectedCustomerIds.get(j))) {
                    outer.screen.selectedCustomerIds.remove(j);
                }
            }
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checked = true;
            outer.screen.selectedCustomerIds.add(item.getCustomerId());
        }
        System.out.println(" xxxxxx " + outer.screen.selectedCustomerIds);
    }

    VoucherReferralItemSelectListener(final VoucherReferral_More.ReferralAdapter outer, final VoucherReferral_More.ReferralAdapter.ReferralViewHolder holder, final VoucherReferral_More.ReferralItem item) {
        this.outer = outer;
        this.holder = holder;
        this.item = item;
    }
}
