/*
 * Runs a package search for the membership list's company whenever a list item is clicked.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class MembershipPackageClickListener implements AdapterView.OnItemClickListener {
    final Membership_Package_List membershipList;
    MembershipPackageClickListener(Membership_Package_List membershipList){
        this.membershipList = membershipList;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The search uses the text in the places input at click time. The clicked position and id
        // are not used.
        String searchKey = membershipList.placesInput.getText().toString();
        System.out.println(" kfskfhksjfhksjfhkj "+ searchKey);
        InputMethodManager mgr = (InputMethodManager) membershipList.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before the fetch starts.
        mgr.hideSoftInputFromWindow(membershipList.placesInput.getWindowToken(), 0);
        membershipList.new FetchPackagesTask(membershipList.companyId, searchKey).execute();
    }
}
