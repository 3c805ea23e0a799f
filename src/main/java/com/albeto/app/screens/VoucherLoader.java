/*
 * Result callback that, for each result, posts a voucher load runnable to a new Handler with a 500
 * millisecond delay.
 */
package com.albeto.app.screens;

import android.os.Handler;

class VoucherLoader implements ResultCallback {
    final Voucher_List_GroupList list;

    VoucherLoader(Voucher_List_GroupList groupList) {
        list = groupList;
    }

    @Override
    public void onResult() {
        (new Handler()).postDelayed(new VoucherLoadRunnable(this), 500L);
    }
}
