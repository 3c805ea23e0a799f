/*
 * Selection callback that opens details for the item it was built with, using the item's post id;
 * the position argument is ignored.
 */
package com.albeto.app.screens;

class ReferralGameCallback implements SelectionListener {
    final ReferralGame.ReferralAdapter outer;
      final ReferralGame.ReferralItem item;
      ReferralGameCallback(ReferralGame.ReferralAdapter outer,ReferralGame.ReferralItem item){
        this.outer=outer;
        this.item=item;
    }
    @Override
    public void onSelected(int position) {
        outer.openDetails(item.getPostId());
    }
}
