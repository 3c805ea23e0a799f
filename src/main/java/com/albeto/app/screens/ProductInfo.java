package com.albeto.app.screens;

/**
 * Holder for string fields that stay null until their setter runs.
 */
public class ProductInfo {

    String field_a, field_b, field_c, field_d, field_e, field_f, field_g, field_h, field_i;

    public void setField_o(String field_o) {
        this.field_o = field_o;
    }

    public String getField_c() {
        return field_c;
    }

    public void setField_c(String field_c) {
        this.field_c = field_c;
    }

    public void setField_d(String field_d) {
        this.field_d = field_d;
    }

    public void setField_m(String field_m) {
        this.field_m = field_m;
    }

    public void setField_l(String field_l) {
        this.field_l = field_l;
    }

    public void setField_j(String field_j) {
        this.field_j = field_j;
    }

    public void setField_k(String field_k) {
        this.field_k = field_k;
    }

    public void setField_a(String field_a) {
        this.field_a = field_a;
    }

    public void setField_b(String field_b) {
        this.field_b = field_b;
    }

    public void setField_h(String field_h) {
        this.field_h = field_h;
    }

    public void setField_i(String field_i) {
        this.field_i = field_i;
    }

    public void setField_g(String field_g) {
        this.field_g = field_g;
    }

    public void setField_f(String field_f) {
        this.field_f = field_f;
    }


    /**
     * Fields are declared in two groups. Declaration order has no effect on behaviour.
     */
    String field_j, field_k, field_l, field_m, field_n, field_o, field_p;


    public void setField_n(String field_n) {
        this.field_n = field_n;
    }

    public void setField_p(String field_p) {
        this.field_p = field_p;
    }

    public String getField_e() {
        return field_e;
    }

    public void setField_e(String field_e) {
        this.field_e = field_e;
    }

    public String getField_j() {
        return field_j;
    }

    public String getField_f() {
        return field_f;
    }

    public void setProductOptionId(String productOptionId) {
        field_a = productOptionId;
    }

    public void setProductOptionValueId(String productOptionValueId) {
        field_b = productOptionValueId;
    }

    public void setOptionId(String optionId) {
        field_c = optionId;
    }

    public void setOptionValueId(String optionValueId) {
        field_d = optionValueId;
    }

    public void setName(String name) {
        field_e = name;
    }

    public String getName() {
        return field_e;
    }

    public void setValue(String value) {
        field_f = value;
    }

    public String getValue() {
        return field_f;
    }

    public void setType(String type) {
        field_g = type;
    }

    public void setQuantity(String quantity) {
        field_h = quantity;
    }

    public void setSubtract(String subtract) {
        field_i = subtract;
    }

    public void setPrice(String price) {
        field_j = price;
    }

    public String getPrice() {
        return field_j;
    }

    public void setPricePrefix(String pricePrefix) {
        field_k = pricePrefix;
    }

    public void setPoints(String points) {
        field_l = points;
    }

    public void setPointsPrefix(String pointsPrefix) {
        field_m = pointsPrefix;
    }

    public void setWeight(String weight) {
        field_n = weight;
    }

    public void setWeightPrefix(String weightPrefix) {
        field_o = weightPrefix;
    }

    public void setCurrency(String currency) {
        field_p = currency;
    }

    public String getCurrency() {
        return field_p;
    }
}
