/*
 * Orders Referral_List.CompanyItem entries by name through the given Collator, so the order
 * follows that collator's locale rules rather than raw character codes.
 */
package com.albeto.app.screens;

import java.text.Collator;
import java.util.Comparator;

class ReferralNameComparator implements Comparator<Referral_List.CompanyItem> {
    final Collator collator;
    final Referral_List referralList;

    ReferralNameComparator(Referral_List referralList, Collator collator) {
        this.referralList = referralList;
        this.collator = collator;
    }

    @Override
    public int compare(Referral_List.CompanyItem first, Referral_List.CompanyItem second) {
        return this.collator.compare(first.getName(), second.getName());
    }
}
