/*
 * Mutable holder of product or category data. Some setters write into the same fields as others:
 * setName and setTitle share title, setCategoryId and setSubtitle share subtitle, setParentId and
 * setPrice share price, setIdPath and setDescription share description, setStatus and setCategory
 * share category, and setLevel and setQuantity share quantity. Whichever setter of a pair is
 * called last wins.
 */
package com.albeto.app.screens;

public class ProductInfo3 {

    String title;
    String subtitle;
    String price;
    String description;
    String category;
    String imageUrl;
    boolean selected;
    int quantity;


    public String getTitle() {
        return this.title;
    }


    public String getSubtitle() {
        return this.subtitle;
    }


    public String getImageUrl() {
        return this.imageUrl;
    }


    public void setDescription(String paramString) {
        this.description = paramString;
    }


    public void setImageUrl(String paramString) {
        this.imageUrl = paramString;
    }


    public void setPrice(String paramString) {
        this.price = paramString;
    }


    public void setCategory(String paramString) {
        this.category = paramString;
    }


    public void setTitle(String paramString) {
        this.title = paramString;
    }


    public void setSubtitle(String paramString) {
        this.subtitle = paramString;
    }


    public void setSelected(boolean paramBoolean) {
        this.selected = paramBoolean;
    }


    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setName(String name) {
        title = name;
    }

    /**
     * Returns title, the same value that getTitle gives.
     */
    public String getName() {
        return title;
    }

    public void setCategoryId(String categoryId) {
        subtitle = categoryId;
    }

    public void setParentId(String parentId) {
        price = parentId;
    }

    public void setIdPath(String idPath) {
        description = idPath;
    }

    public void setStatus(String status) {
        category = status;
    }

    public void setLevel(int level) {
        quantity = level;
    }
}
