/*
 * Selection listener holding a FO_Home.VoucherAdapter; a selected position triggers no action in
 * onSelected.
 */
package com.albeto.app.screens;

class PositionListener implements SelectionListener {
    final FO_Home.VoucherAdapter host;

    PositionListener(FO_Home.VoucherAdapter host) {
        this.host = host;
    }

    @Override
    public void onSelected(int i) {

    }
}
