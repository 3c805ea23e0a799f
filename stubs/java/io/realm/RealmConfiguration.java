// Stand-in for Realm's RealmConfiguration (see Realm.java): names the in-memory store to use.
package io.realm;

public class RealmConfiguration {

    private final String realmFileName;

    private RealmConfiguration(String realmFileName) {
        this.realmFileName = realmFileName;
    }

    String getRealmFileName() {
        return realmFileName;
    }

    public static class Builder {
        private final String name = "default.realm";

        /** The store has no schema versions, so there is never a migration to skip. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /** The in-memory store may be written from any thread. */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
