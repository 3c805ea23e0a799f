/*
 * Runnable that loads the next vendor page by starting a new load task, unless the vendor list has
 * flagged that no more pages remain.
 */
package com.albeto.app.screens;

class VendorListRefreshTask implements Runnable {

    final VendorListCallback host;

    VendorListRefreshTask(VendorListCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!host.vendorList.noMorePages) {
            host.vendorList.new LoadVendorsTask().execute();
        }
    }
}
