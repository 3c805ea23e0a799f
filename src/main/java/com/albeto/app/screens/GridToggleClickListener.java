package com.albeto.app.screens;

class GridToggleClickListener implements android.view.View.OnClickListener {
    final Travel_Merchant_Activity_Theme theme;

    GridToggleClickListener(Travel_Merchant_Activity_Theme theme) {
        this.theme = theme;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(android.view.View v) {
        // The icon shows the mode the next tap switches to. List mode shows the grid icon.
        if (this.theme.gridMode) {
            this.theme.gridMode = false;
            this.theme.fabChangeView.setImageResource(R.drawable.ic_grid);
        } else {
            this.theme.gridMode = true;
            this.theme.fabChangeView.setImageResource(R.drawable.ic_list);
        }
        // The adapter receives gridMode only when it is built; refreshView rebuilds it with the
        // new mode and setupListingRecycler attaches it.
        this.theme.sectionAdapter = this.theme.new SectionAdapter(this.theme.context, this.theme.sections, this.theme.gridMode);
        this.theme.refreshView();
        this.theme.setupListingRecycler();
    }
}
