/*
 * Plain holder for one group of service time slots, read by ServiceTimeClickListener through
 * getSlots. Several setters share fields: setId and setSellerId both write date, setDate writes
 * day, setDay writes type, and setStatus writes label. setDateValue, setDateText,
 * setDailyOperationId and setOperationId all overwrite operationId, so the last call wins.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class ServiceSlotGroup {
    String date;
    String day;
    String label;
    /**
     * Null until setSlots or setTimeSlots runs. ServiceTimeClickListener calls size() on it, so
     * every group it visits needs a list.
     */
    ArrayList<LabelValueHolder> slots;
    String selected;
    String selectedDate;
    String type;
    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getSelected() {
        return this.selected;
    }

    public void setType(String type) {
        this.type = type;
    }
    public void setSelected(String selected) {
        this.selected = selected;
    }
    public void setId(String id) {
        this.date = id;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public ArrayList<LabelValueHolder> getSlots() {
        return this.slots;
    }
    public void setDate(String date) {
        this.day = date;
    }
    public void setSlots(ArrayList<LabelValueHolder> arr) {
        this.slots = arr;
    }

    /**
     * Returns the selected value, the same as getSelected and getService.
     */
    public String getType() {
        return selected;
    }

    public String getService() {
        return selected;
    }

    /**
     * getItems, getTimeSlots and getSlots return the same list reference; setSlots and
     * setTimeSlots replace it.
     */
    public ArrayList<LabelValueHolder> getItems() {
        return slots;
    }

    public ArrayList<LabelValueHolder> getTimeSlots() {
        return slots;
    }

    public void setTimeSlots(ArrayList<LabelValueHolder> timeSlots) {
        slots = timeSlots;
    }

    String operationId;

    public void setDateValue(String dateValue) {
        operationId = dateValue;
    }

    public void setDateText(String dateText) {
        operationId = dateText;
    }

    public void setDailyOperationId(String dailyOperationId) {
        operationId = dailyOperationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public void setSellerId(String sellerId) {
        date = sellerId;
    }

    public void setDay(String day) {
        type = day;
    }

    public void setStatus(String status) {
        label = status;
    }
}
