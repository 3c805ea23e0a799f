package com.albeto.app.screens;

class ReferralGameCallback implements SelectionListener {
    final ReferralGame.ReferralGameOuter outer;
      final ReferralGame.ReferralGameRow item;
      ReferralGameCallback(ReferralGame.ReferralGameOuter x,ReferralGame.ReferralGameRow y){
        this.outer=x;
        this.item=y;
    }
    @Override
    public void onSelected(int position) {
        // The position argument is ignored; the row value captured at construction is used
        // instead.
        outer.select(item.getValue());
    }
}
