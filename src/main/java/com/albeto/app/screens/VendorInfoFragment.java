/*
 * Shows a vendor's name, description, e-mail and terms in its info tab, read from a JSON string
 * that newInstance stores in the fragment arguments. onCreate copies the string to dataJson.
 * onCreateView parses it, fills four TextViews and uses the saved language for the e-mail label.
 * When parsing fails, it shows the parser's message in an alert.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

/**
 * Info tab of a vendor's page: name, description, e-mail and terms from the vendor reply's
 * company_data, which EC_VendorDetails passes as the "data" argument.
 */
public class VendorInfoFragment extends Fragment {

    String dataJson = "";

    public static VendorInfoFragment newInstance(String data) {
        VendorInfoFragment fragment = new VendorInfoFragment();
        Bundle bundle = new Bundle();
        // The string is stored in the arguments rather than a field, so the platform restores it
        // when it recreates the fragment.
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no "data" key the empty default stays, and parsing it in onCreateView fails
            // into the alert.
            dataJson = getArguments().getString("data", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ec_vendor_fraginfo, container, false);
        String language = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        // These resources are localized only to build the e-mail label; the other fields show
        // server text.
        Resources resources = LocaleHelper.updateLocale(getActivity(), language).getResources();
        try {
            // A missing company_data or any missing key throws. Fields set before the failing key
            // keep their new text, and the rest keep the layout's text.
            JSONObject company = new JSONObject(dataJson).getJSONObject("company_data");
            ((TextView) rootView.findViewById(R.id.txtCompanyName)).setText(company.getString("company"));
            ((TextView) rootView.findViewById(R.id.txtDescription)).setText(Html.fromHtml(company.getString("company_description")));
            ((TextView) rootView.findViewById(R.id.txtEmail)).setText(resources.getString(R.string.email) + ": " + company.getString("email"));
            ((TextView) rootView.findViewById(R.id.txtTerms)).setText(Html.fromHtml(company.getString("terms")));
        } catch (JSONException e) {
            // The alert shows the parser's message under a blank title; its only button is a
            // negative OK.
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(" ");
            alert.setMessage(e.getMessage());
            alert.setNegativeButton("OK", new CancelClickListener2(this));
            alert.show();
        }
        return rootView;
    }
}
