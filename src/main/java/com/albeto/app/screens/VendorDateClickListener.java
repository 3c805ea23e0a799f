/*
 * Opens the date picker of the EC_ProductList_Vendor screen for one filter item when tapped. It
 * passes that row's check-in and check-out fields and the start and end dates given at
 * construction.
 */
package com.albeto.app.screens;

class VendorDateClickListener implements android.view.View.OnClickListener {
    final EC_ProductList_Vendor.FilterMainAdapter outer;
    final EC_ProductList_Vendor.FilterMainItem item;
    final EC_ProductList_Vendor.FilterMainAdapter.FilterMainViewHolder subItem;
    final java.util.Date startDate;
    final java.util.Date endDate;

    VendorDateClickListener(EC_ProductList_Vendor.FilterMainAdapter outer, EC_ProductList_Vendor.FilterMainItem item, EC_ProductList_Vendor.FilterMainAdapter.FilterMainViewHolder subItem, java.util.Date startDate, java.util.Date endDate) {
        this.outer = outer;
        this.item = item;
        this.subItem = subItem;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(android.view.View v) {
        // isPickup is true when the item's max date and min date differ as compared by !=, and it
        // is passed as the picker's last argument.
        boolean isPickup = this.item.getMaxDate() != this.item.getMinDate();
        this.outer.outer.showDatePicker(this.item, this.subItem.etCheckIn, this.subItem.etCheckOut, this.startDate, this.endDate, isPickup);
    }
}
