package com.albeto.app.screens;

import java.text.Collator;
import java.util.Comparator;

/**
 * Sorts companies by name using the given collator's locale rules rather than raw character order.
 */
class MembershipCollatorComparator implements Comparator<CompanyInfo> {

    final Membership_List membershipList;
    final Collator collator;

    MembershipCollatorComparator(Membership_List membershipList, Collator collator) {
        this.membershipList = membershipList;
        this.collator = collator;
    }

    @Override
    public int compare(CompanyInfo entry1, CompanyInfo entry2) {
        String label1 = entry1.getName();
        String label2 = entry2.getName();
        // Names must not be null for the collator compare.
        return collator.compare(label1, label2);
    }
}
