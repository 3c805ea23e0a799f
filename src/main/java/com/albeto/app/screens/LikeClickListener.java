package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class LikeClickListener implements View.OnClickListener {
    final TravelReviewFragment2.ReviewAdapter holder;
    final TravelReviewFragment2.ReviewData item;
    LikeClickListener(TravelReviewFragment2.ReviewAdapter holder, TravelReviewFragment2.ReviewData item){
        this.holder = holder;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        // Any status other than "1" shows the sign-in alert instead of voting.
        if(holder.fragment.status.equals("1")) {
            String useful = "";
            // Checks whether the current user's access key is already in the review's useful-by
            // list.
            for (int u=0; u<item.getUsefulBy().size(); u++) {
                String usefulBy = item.getUsefulBy().get(u);
                if (holder.fragment.accessKey.equals(usefulBy)) {
                    System.out.println("liked");
                    useful = usefulBy;
                } else {
                    System.out.println("have not");
                }
            }
            // A vote is sent only if the user is not already listed, which avoids duplicate votes.
            if (useful.equals("")) {
                holder.fragment.new PostUsefulTask(item.getId() + "").execute();
            }
        }else{
            Toast toast = Toast.makeText(holder.fragment.getActivity(), holder.fragment.resources.getString(R.string.alert_sign_in), Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
