package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class FragmentOrderClickListener implements View.OnClickListener {
    final VendorProductFragment fragment;
    FragmentOrderClickListener(VendorProductFragment el){this.fragment = el;}

    @Override
    public void onClick(View v) {
        // An empty item list shows a message instead of opening the list. getActivity() is null
        // while the fragment is detached.
        if(fragment.items.size() > 0){
            fragment.showList();
        } else {
            Toast.makeText(fragment.getActivity().getApplicationContext(),fragment.resources.getString(R.string.notavailable), Toast.LENGTH_LONG).show();
        }

    }
}
