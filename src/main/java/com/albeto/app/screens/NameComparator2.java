/*
 * Orders DetailRecord items by their category text through the given Collator, so sorting follows
 * that collator's locale rules rather than raw char codes.
 */
package com.albeto.app.screens;

import java.text.Collator;
import java.util.Comparator;

class NameComparator2 implements Comparator<DetailRecord> {
  final Membership_List list;
  final Collator collator;
    
  NameComparator2(Membership_List list, Collator collator){
    this.list = list;
    this.collator = collator;
  }
  
  @Override
  public int compare(DetailRecord item1, DetailRecord item2)
  {
      return collator.compare(item1.getCategory(), item2.getCategory());
  }
}
