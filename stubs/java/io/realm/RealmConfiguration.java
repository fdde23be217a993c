// Stand-in for Realm Java's io.realm.RealmConfiguration (stubs/, see README).
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(File file, long schemaVersion, RealmMigration migration) {
        this.file = file;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public static class Builder {
        private final File dir;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
            dir = Realm.filesDir();
        }

        public Builder schemaVersion(long version) {
            schemaVersion = version;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(dir, "default.realm"), schemaVersion, migration);
        }
    }
}
