/*
 * Apply button of the travel filter dialog. It collects the IDs of every checked suggestion item
 * across all of the activity's suggestion categories into one query fragment, starts
 * AssignAttributeTask with that fragment and the selected value, then dismisses the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class TravelFilterApplyListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;
    final Dialog dialog;
    final String selected;

    @Override
    public void onClick(final View view) {
        String attributeParams = "";
        for (int i = 0; i < activity.suggestionCategories.size(); ++i) {
            final Travel_Listing_Activity.SuggestionCategory suggestionCategory = activity.suggestionCategories.get(i);
            for (int j = 0; j < suggestionCategory.getItems().size(); ++j) {
                final Travel_Listing_Activity.SuggestionItem suggestionItem = suggestionCategory.getItems().get(j);
                if (suggestionItem.isChecked()) {
                    // Each checked item adds one repeated array parameter; for example, IDs 4 and
                    // 9 give &attribute_id[]=4&attribute_id[]=9, and nothing checked gives an
                    // empty string.
                    attributeParams = attributeParams + "&attribute_id[]=" + suggestionItem.getId();
                }
            }
        }
        activity.new AssignAttributeTask(selected, attributeParams).execute(new String[0]);
        dialog.dismiss();
    }

    TravelFilterApplyListener(final Travel_Listing_Activity activity, final String selected, final Dialog dialog) {
        this.activity = activity;
        this.selected = selected;
        this.dialog = dialog;
    }
}
