/*
 * When an entry is picked from the search list, runs a fresh product search: it takes the text in
 * placesInput, hides the keyboard and starts a ProductPageTask for the owner's companyId. The
 * clicked position is not used.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class PackageSearchItemClickListener implements AdapterView.OnItemClickListener {

    final Membership_Package_List_More owner;

    PackageSearchItemClickListener(Membership_Package_List_More owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String query = this.owner.placesInput.getText().toString();
        ((InputMethodManager) this.owner.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.owner.placesInput.getWindowToken(), 0);
        // pageNumber is reset before the task starts, so the new query begins at page 1.
        this.owner.pageNumber = 1;
        this.owner.new ProductPageTask(this.owner.companyId, query).execute(new String[0]);
    }
}
