/*
 * Orders referral items by name with the supplied Collator, so the order follows its locale and
 * strength rules rather than raw character values.
 */
package com.albeto.app.screens;

import java.text.Collator;
import java.util.Comparator;

class NameComparator implements Comparator<Referral_List.ReferralItem> {
    final Collator collator;
    final Referral_List referralList;

    NameComparator(Referral_List referralList, Collator collator) {
        this.referralList = referralList;
        this.collator = collator;
    }

    @Override
    public int compare(Referral_List.ReferralItem item1, Referral_List.ReferralItem item2) {
        return this.collator.compare(item1.getName(), item2.getName());
    }
}
