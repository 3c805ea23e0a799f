/*
 * Holds four strings for a record. The second set of setters are aliases: variant id writes label,
 * feature id writes note, color writes extra, and variant reads and writes value.
 */
package com.albeto.app.screens;

public class SimpleRecord {
    String label;
    String note;
    String value;
    String extra;

    public String getValue() { return value; }
    public void setNote(String note) { this.note = note; }
    public void setValue(String value) { this.value = value; }
    public void setLabel(String label) { this.label = label; }
    public void setExtra(String extra) { this.extra = extra; }

    /**
     * Stores into label, the same field setLabel writes, so the last of the two calls wins.
     */
    public void setVariantId(String variantId) {
        label = variantId;
    }

    /**
     * Shares the value field with setValue and getValue.
     */
    public void setVariant(String variant) {
        value = variant;
    }

    public String getVariant() {
        return value;
    }

    public void setFeatureId(String featureId) {
        note = featureId;
    }

    public void setColor(String color) {
        extra = color;
    }
}
