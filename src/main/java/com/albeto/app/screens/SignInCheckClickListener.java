/*
 * Click handler on the travel overview that opens the report popup only when the fragment's
 * loginStatus is exactly "1". Any other value shows a long sign-in toast instead, and loginStatus
 * must be non-null.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class SignInCheckClickListener implements View.OnClickListener {
    final TravelOverviewFragment fragment;

    SignInCheckClickListener(TravelOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if(this.fragment.loginStatus.equals("1")){
            this.fragment.showReportPopup();

        }else {
            Toast toast = Toast.makeText(this.fragment.getActivity(), this.fragment.resources.getString(R.string.alert_sign_in)
                    , Toast.LENGTH_LONG);
            toast.show();
        }

    }
}
