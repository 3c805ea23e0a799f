package com.albeto.app.screens;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    final FacebookLoginCallback fragment;

    FacebookProfileCallback(FacebookLoginCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        String graphResponse;
        // On a Graph error nothing is stored on the page and no login task runs.
        if (response.getError() != null) {
            System.out.println("ERROR");
            return;
        }

        System.out.println("Success");
        try {
            graphResponse = String.valueOf(object);
            System.out.println("JSON Result" + graphResponse);

            // The response may have no email; an empty fbEmail sends the login down the no-email
            // task instead.
            if (object.has("email")) {
                fragment.page.fbEmail = object.getString("email");
            } else {
                fragment.page.fbEmail = "";
            }
            // id, first_name and last_name must be present, or getString throws JSONException.
            // That skips both tasks after fbEmail has already been set.
            fragment.page.fbFacebookId = object.getString("id");
            fragment.page.fbFirstName = object.getString("first_name");
            fragment.page.fbLastName = object.getString("last_name");
            if (fragment.page.fbEmail.equals("")) {
                fragment.page.new FacebookNumberCheckTask(fragment.page.fbEmail, fragment.page.fbFacebookId,
                        fragment.page.fbFirstName, fragment.page.fbLastName, "").execute();
            } else {
                fragment.page.new FacebookAccountCheckTask(fragment.page.fbEmail, fragment.page.fbFacebookId,
                        fragment.page.fbFirstName, fragment.page.fbLastName, "").execute();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
