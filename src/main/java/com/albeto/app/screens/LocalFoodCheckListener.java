/*
 * Checked-change handler for the local-food checkbox on the travel listing filter. Checking it
 * unticks the halal and others boxes, so this box is the only one of the three left checked, and
 * sets the activity's advanced option to "local-food". Unchecking clears the option to an empty
 * string. Either way, the activity then recolours the distance, price, best-match and both
 * price-order icons and labels from the current option.
 */
package com.albeto.app.screens;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

class LocalFoodCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Travel_Listing_Activity activity;
    final CheckBox cb_halal;
    final CheckBox cb_others;
    final ImageView img_distance;
    final ImageView img_price;
    final ImageView img_bestmatch;
    final ImageView img_hightolow;
    final ImageView img_lowtohigh;
    final TextView txt_distance;
    final TextView txt_price;
    final TextView txt_bestmatch;
    final TextView txt_hightolow;
    final TextView txt_lowtohigh;

    LocalFoodCheckListener(final Travel_Listing_Activity activity, final CheckBox cb_halal, final CheckBox cb_others, final ImageView img_distance, final ImageView img_price, final ImageView img_bestmatch, final ImageView img_hightolow, final ImageView img_lowtohigh, final TextView txt_distance, final TextView txt_price, final TextView txt_bestmatch, final TextView txt_hightolow, final TextView txt_lowtohigh) {
        this.activity = activity;
        this.cb_halal = cb_halal;
        this.cb_others = cb_others;
        this.img_distance = img_distance;
        this.img_price = img_price;
        this.img_bestmatch = img_bestmatch;
        this.img_hightolow = img_hightolow;
        this.img_lowtohigh = img_lowtohigh;
        this.txt_distance = txt_distance;
        this.txt_price = txt_price;
        this.txt_bestmatch = txt_bestmatch;
        this.txt_hightolow = txt_hightolow;
        this.txt_lowtohigh = txt_lowtohigh;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The option is assigned only after both boxes are unticked, so any handler those
            // boxes run when unticked cannot leave a different value behind.
            cb_halal.setChecked(false);
            cb_others.setChecked(false);
            activity.advOpt = "local-food";
        } else {
            activity.advOpt = "";
        }
        activity.updateCategoryColors(activity.advOpt, img_distance, img_price, img_bestmatch, img_hightolow, img_lowtohigh,
                txt_distance, txt_price, txt_bestmatch, txt_hightolow, txt_lowtohigh);
    }
}
