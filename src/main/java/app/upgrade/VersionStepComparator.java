/*
 * Orders upgrade steps by ascending getVersion value, so sorting a step list with the shared
 * INSTANCE puts lower versions first.
 */
package app.upgrade;

import java.util.Comparator;

public final class VersionStepComparator
        implements Comparator {

    public static final VersionStepComparator INSTANCE = new VersionStepComparator();

    @Override
    public final int compare(Object o, Object o2) {
        VersionUpgrader.UpgradeStep upgradeStep = (VersionUpgrader.UpgradeStep) o;
        VersionUpgrader.UpgradeStep upgradeStep2 = (VersionUpgrader.UpgradeStep) o2;
        return upgradeStep.getVersion().compareTo(upgradeStep2.getVersion());
    }

    public VersionStepComparator() {
    }
}
