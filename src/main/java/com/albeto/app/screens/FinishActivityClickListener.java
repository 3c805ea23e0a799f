/*
 * Finishes the membership package list screen, returning to whatever activity lies beneath it in
 * the back stack.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final Membership_Package_List_More moreActivity;
    FinishActivityClickListener(Membership_Package_List_More moreAct){
        moreActivity=moreAct;
    }
    @Override
    public void onClick(View v) {
        moreActivity.finish();
    }
}
