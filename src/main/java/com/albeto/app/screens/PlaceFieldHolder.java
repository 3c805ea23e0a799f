/*
 * Holds a list of Places API field identifiers, each wrapped in a FieldItem, and returns them as a
 * plain list. The no-argument constructor takes every Place.Field constant. The other constructor
 * keeps the given list's order and any duplicates.
 */
package com.albeto.app.screens;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaceFieldHolder {
    private final List<FieldItem> wrappers;

    private static class FieldItem {
        final Place.Field field;

        public FieldItem(Place.Field field2) {
            field = field2;
        }
    }

    public PlaceFieldHolder() {
        this(Arrays.asList(Place.Field.values()));
    }

    public PlaceFieldHolder(List<Place.Field> list) {
        wrappers = new ArrayList();
        for (Place.Field fieldItem : list) {
            wrappers.add(new FieldItem(fieldItem));
        }
    }

    public List<Place.Field> getFields() {
        // A new list is built on each call, so changes a caller makes to it do not reach the
        // stored wrappers.
        ArrayList arrayList = new ArrayList();
        for (FieldItem fieldItem : wrappers) {
            arrayList.add(fieldItem.field);
        }
        return arrayList;
    }
}
