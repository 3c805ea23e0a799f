// Stand-in for the interface Realm's annotation processor generates for the app's LocalRecord model.
package io.realm;

public interface com_albeto_app_screens_LocalRecordRealmProxyInterface {
    String realmGet$localName();
}
