/*
 * Selection handler for a package row in a dialog. It makes the chosen package's request URL and
 * title the owner screen's current source, empties its products, redraws and closes the dialog.
 */
package com.albeto.app.screens;

class MembershipPackageSelectListener implements SelectionListener {

    final Membership_Package_List_More.PackageAdapter host;
    final Membership_Package_List_More.PackageItem packageItem;

    @Override
    public void onSelected(int position) {
        host.owner.requestUrl = packageItem.getRequestUrl();
        host.owner.categoryName = packageItem.getTitle();
        host.owner.products.clear();

        host.owner.refreshViews();
        host.owner.themeDialog.dismiss();

    }

    MembershipPackageSelectListener(Membership_Package_List_More.PackageAdapter adapter, Membership_Package_List_More.PackageItem item) {
        host = adapter;
        packageItem = item;
    }
}
