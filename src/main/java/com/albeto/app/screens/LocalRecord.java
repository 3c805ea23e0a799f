package com.albeto.app.screens;

public class LocalRecord extends io.realm.M implements io.realm.aa {
    /**
     * Public and mutable; starts null until assigned, and c() returns it.
     */
    public String localName;
    public LocalRecord(){
        if (this instanceof io.realm.internal.t) {
            ((io.realm.internal.t) this).a();
        }
    }
    @Override
    public String c() {
        return this.localName;
    }

}
