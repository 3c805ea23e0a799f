package com.albeto.app.screens;

/**
 * Holder for string fields that stay null until their setter runs. Getters exist only for field_c,
 * field_e, field_f and field_j.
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

}
