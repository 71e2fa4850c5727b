/*
 * Orders RadioDatabaseUpgrader.Migration objects by ascending getVersion() through a raw
 * Comparator; other element types throw ClassCastException, and a null version throws
 * NullPointerException. INSTANCE is stateless and shared.
 */
package app.radio;

import java.util.Comparator;

public final class MigrationVersionComparator implements Comparator {

    public static final MigrationVersionComparator INSTANCE = new MigrationVersionComparator();

    @Override
    public final int compare(Object obj, Object other) {
        RadioDatabaseUpgrader.Migration migration = (RadioDatabaseUpgrader.Migration) obj;
        RadioDatabaseUpgrader.Migration otherMigration = (RadioDatabaseUpgrader.Migration) other;
        return migration.getVersion().compareTo(otherMigration.getVersion());
    }
}
