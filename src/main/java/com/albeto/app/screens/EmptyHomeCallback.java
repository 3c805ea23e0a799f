package com.albeto.app.screens;

class EmptyHomeCallback implements SelectionListener {
    final FO_Homev2.VoucherAdapter home;

    EmptyHomeCallback(final FO_Homev2.VoucherAdapter home) {
        this.home = home;
    }

    /**
     * Selection has no effect here. The adapter is only stored.
     */
    @Override
    public void onSelected(int which) {
    }
}
