/*
 * Receives the Facebook Graph profile and copies its email, id and names onto the login page held
 * by the callback. It then starts one of two check tasks on that page: FacebookNumberCheckTask
 * when no email came back, FacebookAccountCheckTask otherwise.
 */
package com.albeto.app.screens;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    final FacebookLoginCallback callback;

    FacebookProfileCallback(FacebookLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // On a Graph error nothing is stored and no task starts.
        if (response.getError() != null) {
            System.out.println("ERROR");
            return;
        }

        System.out.println("Success");
        try {
            System.out.println("JSON Result" + String.valueOf(object));

            // An absent email becomes "", which selects the number-check task below.
            if (object.has("email")) {
                callback.page.fbEmail = object.getString("email");
            } else {
                callback.page.fbEmail = "";
            }
            // id, first_name and last_name are required. A missing one throws JSONException,
            // caught below, so no task starts, though fbEmail may already be set.
            callback.page.fbFacebookId = object.getString("id");
            callback.page.fbFirstName = object.getString("first_name");
            callback.page.fbLastName = object.getString("last_name");
            if (callback.page.fbEmail.equals("")) {
                callback.page.new FacebookNumberCheckTask(callback.page.fbEmail, callback.page.fbFacebookId,
                        callback.page.fbFirstName, callback.page.fbLastName, "").execute();
            } else {
                callback.page.new FacebookAccountCheckTask(callback.page.fbEmail, callback.page.fbFacebookId,
                        callback.page.fbFirstName, callback.page.fbLastName, "").execute();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
