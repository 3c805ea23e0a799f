/*
 * Click handler that focuses a text field in the travel overview fragment and forces the soft
 * keyboard open, with the window set to pan rather than resize.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.view.WindowManager;

class ShowKeyboardClickListener implements View.OnClickListener {

    final TravelOverviewFragment fragment;
    final EditText text;

    @Override
    public void onClick(View v) {

        System.out.println("CLICKKKKKKDFJSFKSFJD ");
        // requestFocus fails in touch mode unless the field is focusable in touch mode, so that is
        // enabled first.
        text.setFocusableInTouchMode(true);
        text.requestFocus();
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    ShowKeyboardClickListener(TravelOverviewFragment overviewFragment, EditText inputText) {
        fragment = overviewFragment;
        text = inputText;
    }
}
