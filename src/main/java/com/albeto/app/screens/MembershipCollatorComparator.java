/*
 * Orders option items by their labels using the supplied Collator, which gives locale-aware
 * alphabetical order.
 */
package com.albeto.app.screens;

import java.text.Collator;
import java.util.Comparator;

class MembershipCollatorComparator implements Comparator<OptionItem> {

    final Membership_List membershipList;
    final Collator collator;

    MembershipCollatorComparator(Membership_List membershipList, Collator collator) {
        this.membershipList = membershipList;
        this.collator = collator;
    }

    @Override
    public int compare(OptionItem entry1, OptionItem entry2) {
        String label1 = entry1.getLabel();
        String label2 = entry2.getLabel();
        // Both labels must be non-null; the collator's strength decides whether differences in
        // case or accents count.
        return collator.compare(label1, label2);
    }
}
