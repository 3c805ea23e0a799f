/*
 * Holds one label and one value string reused for several kinds of entries: setTime and
 * setStatusName write the same label field as setLabel, and setTimeSlotId and setStatusId write
 * value.
 */
package com.albeto.app.screens;

public class LabelValueHolder {
    String label;
    String value;
    public String getLabel() {
        return label;
    }
    public String getValue() {
        return value;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setValue(String value) {
        this.value = value;
    }

    public void setTime(String time) {
        label = time;
    }

    public void setTimeSlotId(String timeSlotId) {
        value = timeSlotId;
    }

    public void setStatusName(String statusName) {
        label = statusName;
    }

    /**
     * Returns whatever any of the three label setters stored last, or null if none ran yet.
     */
    public String getStatusName() {
        return label;
    }

    public void setStatusId(String statusId) {
        value = statusId;
    }

    public String getStatusId() {
        return value;
    }
}
