/*
 * Serializable holder for one order line's name, code, pricing, stock, quantity limits, flags and
 * nested cart items, set and read through plain accessors. Several setters store into a field
 * other than the one their name suggests, so reads must go through the getter for the field each
 * setter actually writes.
 */
package com.albeto.app.screens;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialization succeeds only if every CartItemData in items is itself Serializable.
 */
public class OrderItem implements Serializable {
    String name;
    String code;
    String title;
    int stock;
    String description;
    boolean enabled;
    boolean available;
    String category;
    double price;
    double total;
    String imageUrl;
    int quantity;
    boolean featured;
    String vendorName;
    /**
     * Starts as an empty list. setItems and setOptions replace the reference rather than copying
     * into it.
     */
    ArrayList<CartItemData> items = new ArrayList<>();
    double tax;
    String selectedOption;
    double discount;
    int minQuantity;
    int maxQuantity;

    public int getQuantity(){
        return quantity;
    }
    public void setTotal(double t){ total = t;}
    public void setTitle(String t){ title = t;}
    public void setPrice(double t){ price = t;}

    public void setName(String t){ name = t;}
    public String getName(){ return name; }
    public String getCode(){ return code; }
    public int getStock(){ return stock; }
    public String getDescription(){ return description; }
    public boolean isEnabled(){ return enabled; }
    public boolean isAvailable(){ return available; }
    public boolean isFeatured(){ return featured; }

    public void setQuantity(int q){ quantity = q; }
    public String getCategory(){ return category; }
    public void setTax(double t){ tax = t; }
    public ArrayList<CartItemData> getItems(){ return items; }
    public double getPrice(){ return price; }
    public void setImageUrl(String t){ imageUrl = t; }
    public void setCode(String t){code = t;}
    public void setDescription(String t){description = t;}
    public void setItems(ArrayList<CartItemData> items){this.items = items;}
    public void setCategory(String t){ category = t; }
    public void setMaxQuantity(int t){ maxQuantity = t; }
    public void setStock(int t){ stock = t; }
    public void setDiscount(double t){ discount = t; }
    public void setMinQuantity(int t){ minQuantity = t; }
    public String getVendorName(){ return vendorName; }
    public void setVendorName(String t){ vendorName = t; }
    public void setSelectedOption(String t){ selectedOption = t; }
    public void setAvailable(boolean t){ available = t; }
    public void setFeatured(boolean t){ featured = t; }
    public void setEnabled(boolean t){ enabled = t; }

    public void setItemId(String itemId) {
        // Writes title.
        title = itemId;
    }

    public void setProductId(String productId) {
        // Writes code, so getCode returns it.
        code = productId;
    }

    public void setProductName(String productName) {
        // Writes name, the same field setName writes.
        name = productName;
    }

    public void setProductCode(String productCode) {
        // Writes imageUrl.
        imageUrl = productCode;
    }

    public void setCartItemId(String cartItemId) {
        // Writes selectedOption.
        selectedOption = cartItemId;
    }

    public void setBasePrice(double basePrice) {
        // Writes discount, not price.
        discount = basePrice;
    }

    public void setOriginalPrice(double originalPrice) {
        // Writes tax.
        tax = originalPrice;
    }

    public void setDisplaySubtotal(double displaySubtotal) {
        // Writes total, the same field setTotal writes.
        total = displaySubtotal;
    }

    public void setImagePath(String imagePath) {
        // Writes category, so getCategory returns this path.
        category = imagePath;
    }

    public void setImageWidth(int imageWidth) {
        // Writes minQuantity.
        minQuantity = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        // Writes maxQuantity.
        maxQuantity = imageHeight;
    }

    public void setOptions(ArrayList<CartItemData> options) {
        // Replaces items, exactly as setItems does, so getItems returns this list.
        items = options;
    }
}
