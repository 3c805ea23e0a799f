/*
 * Shows the package choice dialog only when more than one package is loaded; with zero or one
 * package the click does nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class PackageMoreListener implements View.OnClickListener {
    final Membership_Package_List_More more;

    PackageMoreListener(Membership_Package_List_More more) {
        this.more = more;
    }

    @Override
    public void onClick(View v) {
        if (more.packages.size()>1)
            more.showThemeDialog();
    }
}
