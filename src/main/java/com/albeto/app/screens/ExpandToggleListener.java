/*
 * Toggles the plan report's next-plan section: the nextPlanExpanded flag, the section's visibility
 * and the arrow icon change together, so they stay in step after each click.
 */
package com.albeto.app.screens;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener{

    final Plan_Report owner;

    ExpandToggleListener(Plan_Report owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.nextPlanExpanded) {
            owner.nextPlanExpanded = false;
            owner.nextPlanLayout.setVisibility(View.GONE);
            // The down arrow marks the collapsed state and the up arrow the expanded one.
            owner.expandArrow.setImageResource(R.drawable.arrow_bottom);

        } else {
            owner.nextPlanExpanded = true;
            owner.nextPlanLayout.setVisibility(View.VISIBLE);
            owner.expandArrow.setImageResource(R.drawable.arrow_up);
        }
    }
}
