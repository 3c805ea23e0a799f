/*
 * Holds a mutable pair of strings, a key and a value; each stays null until its setter is called.
 */
package com.albeto.app.screens;

public class KeyValue{

    String key;
    String value;

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String s) {
        value = s;
    }

    public void setKey(String s) {
        key = s;
    }
}
