package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class FragmentOrderClickListener implements View.OnClickListener {
    final VendorProductFragment fragment;
    FragmentOrderClickListener(VendorProductFragment fragment){this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        // An empty filter list shows a message instead of opening the filter dialog. getActivity() is null
        // while the fragment is detached.
        if(fragment.filters.size() > 0){
            fragment.showFilterDialog();
        } else {
            Toast.makeText(fragment.getActivity().getApplicationContext(),fragment.localizedResources.getString(R.string.notavailable), Toast.LENGTH_LONG).show();
        }

    }
}
