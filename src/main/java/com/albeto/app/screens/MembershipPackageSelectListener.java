package com.albeto.app.screens;

class MembershipPackageSelectListener implements SelectionListener {

    final Membership_Package_List_More.PackageAdapter host;
    final Membership_Package_List_More.PackageItem packageItem;

    /**
     * Products are cleared before refreshViews so the new category does not show the previous
     * package's items.
     */
    @Override
    public void onSelected(int position) {
        host.outer.requestUrl = packageItem.getRequestUrl();
        host.outer.categoryName = packageItem.getTitle();
        host.outer.products.clear();

        host.outer.refreshViews();
        host.outer.themeDialog.dismiss();

    }

    MembershipPackageSelectListener(Membership_Package_List_More.PackageAdapter adapter, Membership_Package_List_More.PackageItem item) {
        host = adapter;
        packageItem = item;
    }
}
