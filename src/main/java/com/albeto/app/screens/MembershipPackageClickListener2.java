/*
 * Click handler for a membership package row that opens the package date picker with the screen's
 * company id and the item's phone, code, name and label.
 */
package com.albeto.app.screens;

import android.view.View;

class MembershipPackageClickListener2 implements View.OnClickListener {
    final Membership_Package_List.PackageAdapter adapter;
    final CartItem2 item;

    MembershipPackageClickListener2(Membership_Package_List.PackageAdapter adapter,
                                    CartItem2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A row whose code is "Empty Item" ignores the tap; the code must not be null, since
        // equals is called on it.
        if (!this.item.getCode().equals("Empty Item")) {
            new PackageDatePicker().init(adapter.context,
                    adapter.packageList.companyId, this.item.getPhone(),
                    this.item.getCode(), this.item.getName(),this.item.getLabel());
        }
    }
}
