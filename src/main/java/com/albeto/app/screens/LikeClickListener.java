/*
 * Marks a travel review as useful for the signed-in user, posting at most once per user. It asks
 * signed-out users to sign in instead.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class LikeClickListener implements View.OnClickListener {
    final TravelReviewFragment2.ReviewAdapter adapter;
    final TravelReviewFragment2.ReviewData item;
    LikeClickListener(TravelReviewFragment2.ReviewAdapter adapter, TravelReviewFragment2.ReviewData item){
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        // A status of "1" is treated as signed in. Any other value shows the sign-in alert.
        if(adapter.fragment.status.equals("1")) {
            String useful = "";
            // Scans the review's useful-by list for the user's access key. The variable useful
            // stays empty unless the key is found.
            for (int u=0; u<item.getUsefulBy().size(); u++) {
                String usefulBy = item.getUsefulBy().get(u);
                if (adapter.fragment.accessKey.equals(usefulBy)) {
                    System.out.println("liked");
                    useful = usefulBy;
                } else {
                    System.out.println("have not");
                }
            }
            // The task is posted only when the user is not already listed, so a repeat tap does
            // not post again.
            if (useful.equals("")) {
                // The numeric id is turned into a string by concatenating it with an empty string.
                adapter.fragment.new PostUsefulTask(item.getId() + "").execute();
            }
        }else{
            Toast toast = Toast.makeText(adapter.fragment.getActivity(), adapter.fragment.resources.getString(R.string.alert_sign_in), Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
