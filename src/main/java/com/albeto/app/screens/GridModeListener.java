package com.albeto.app.screens;

import android.view.View;

class GridModeListener implements View.OnClickListener {
    final CancelOwner owner;

    GridModeListener(CancelOwner cancelOwner) {
        this.owner = cancelOwner;
    }

    @Override
    public void onClick(View view) {
        // Only ever turns grid mode on; a repeat click keeps it on but still rebuilds the adapter.
        if (!this.owner.gridMode) {
            this.owner.gridMode = true;
        }
        this.owner.itemAdapter = this.owner.new ItemAdapter(this.owner.getActivity(), this.owner.items, this.owner.gridMode, this.owner.options);
        this.owner.showItems();
    }
}
