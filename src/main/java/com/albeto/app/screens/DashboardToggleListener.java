/*
 * Shows or hides the dashboard's next-plan section on each click, flipping
 * DashboardV2.nextPlanExpanded and matching the layout's visibility and the arrow image to it.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class DashboardToggleListener implements View.OnClickListener {

    final DashboardV2 dashboard;
    final LinearLayout layout;
    final ImageView arrowView;

    DashboardToggleListener(DashboardV2 dashboard,
                            LinearLayout layout,
                            ImageView arrowView) {
        this.dashboard = dashboard;
        this.layout = layout;
        this.arrowView = arrowView;
    }

    @Override
    public void onClick(View view) {

        // The flag decides the direction, not the layout's current visibility, so the flag must
        // start in step with how the layout is first shown. GONE also frees the section's layout
        // space.
        if (dashboard.nextPlanExpanded) {
            dashboard.nextPlanExpanded = false;
            layout.setVisibility(View.GONE);
            arrowView.setImageResource(R.drawable.arrow_bottom);
        } else {
            dashboard.nextPlanExpanded = true;
            layout.setVisibility(View.VISIBLE);
            arrowView.setImageResource(R.drawable.arrow_up);
        }
    }
}
