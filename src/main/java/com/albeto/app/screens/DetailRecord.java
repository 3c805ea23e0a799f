package com.albeto.app.screens;

/**
 * Mutable data holder for one listed item: name, price, image URL, category, subtitle,
 * description, code, index and a selected flag. The accessors copy values in and out without
 * checks, and index, subtitle and code can be set here but have no getter in this class.
 */
public class DetailRecord {
   int index;
   /**
    * Price is kept as text, so it holds whatever string the caller sets, unparsed.
    */
   String name, price;
   String imageUrl;
   String category;
   String subtitle;
   String description;
   String code;
   boolean selected;

   public void setIndex(int index) {
      this.index = index;
   }

   public void setPrice(String price) {
      this.price = price;
   }

   public String getCategory() {
      return category;
   }

   public String getImageUrl() {
      return imageUrl;
   }

   public String getName() {
      return name;
   }

   public void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getPrice() {
      return price;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setCategory(String category) {
      this.category = category;
   }

   public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   public boolean isSelected(){
      return selected;
   }

   public void setCode(String code) {
      this.code = code;
   }

   public void setSelected(boolean selected){
      this.selected = selected;
   }
}
