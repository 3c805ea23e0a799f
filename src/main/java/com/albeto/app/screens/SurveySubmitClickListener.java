/*
 * Builds a JSON report from the checked options and the typed text, starts SubmitReportTask with
 * it and closes the dialog. merchantIdList is cleared first, so repeated submits do not pile up
 * positions.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

class SurveySubmitClickListener implements View.OnClickListener {
    final TravelOverviewFragment owner;
    final EditText inputField;
    final Dialog dialog;

    SurveySubmitClickListener(TravelOverviewFragment fragment, EditText inputField, Dialog dialog) {
        this.owner = fragment;
        this.inputField = inputField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String message = this.inputField.getText().toString();
        this.owner.merchantIdList.clear();
        // Collect the 1-based positions of all checked options
        for (int i = 0; i < this.owner.checkedFlags.size(); i++) {
            if (this.owner.checkedFlags.get(i).equals("1")) {
                // Each entry is pre-quoted. For example, flags "1","0","1" give entries "1" and
                // "3".
                this.owner.merchantIdList.add("\"" + (i + 1) + "\"");
            }
        }
        // The list's toString supplies the array brackets, giving {"array":{"checkbox":["1",
        // "3"],"text":"..."}}. No checks give []. JSONObject.quote escapes quotes and newlines in
        // the text.
        final String data = "{\"array\":{\"checkbox\":" + this.owner.merchantIdList + ",\"text\":" + JSONObject.quote(message) + "}}";
        System.out.println(data);
        this.owner.new SubmitReportTask(data).execute(new String[0]);
        // The dialog closes right after the task starts, whether or not anything was checked.
        this.dialog.dismiss();
    }
}
