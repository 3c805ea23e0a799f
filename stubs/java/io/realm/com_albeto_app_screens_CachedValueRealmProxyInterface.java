// Stand-in for the interface Realm's annotation processor generates for the app's CachedValue model.
package io.realm;

public interface com_albeto_app_screens_CachedValueRealmProxyInterface {
    String realmGet$name();
}
