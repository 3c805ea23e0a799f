/*
 * Serializable holder for one grouped order entry: a total, a quantity, two string tags, lists of
 * CartProduct and ProductItem3 entries, and a boolean flag. Several accessors are second names for
 * the same fields, so a write through one name is read back through the other.
 */
package com.albeto.app.screens;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo2 implements Serializable {
    double total;
    int quantity;
    String code;
    String label;
    ArrayList<CartProduct> items;
    ArrayList<ProductItem3> packages;
    boolean paid;

    public OrderInfo2() {

    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public double getTotal() {
        return total;
    }

    public ArrayList<CartProduct> getItems() {
        return items;
    }

    public ArrayList<ProductItem3> getPackages(){ return packages;}

    public boolean isPaid() {
        return paid;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up here.
     */
    public void setItems(ArrayList<CartProduct> items) {
        this.items = items;
    }

    public String getLabel() {
        return label;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setPackages(ArrayList<ProductItem3> pkgs){
        packages = pkgs;
    }
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * Writes label, so getLabel returns the value and setLabel overwrites it.
     */
    public void setCompanyId(String companyId) {
        label = companyId;
    }

    /**
     * setCompanyName and setCode share the code field and the last write wins; setCode("A") then
     * setCompanyName("B") makes getCode() return "B".
     */
    public void setCompanyName(String companyName) {
        code = companyName;
    }

    public String getCompanyName() {
        return code;
    }

    public void setProducts(ArrayList<CartProduct> products) {
        items = products;
    }

    public ArrayList<CartProduct> getProducts() {
        return items;
    }

    public void setShippings(ArrayList<ProductItem3> shippings) {
        packages = shippings;
    }

    /**
     * setSelected and isSelected use the same paid flag as setPaid and isPaid.
     */
    public void setSelected(boolean selected) {
        paid = selected;
    }

    public boolean isSelected() {
        return paid;
    }
}
