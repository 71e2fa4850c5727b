/*
 * Builds a version string of space-separated "name/version" pairs. The fixed set passed in is
 * joined once in the constructor. Each getVersionInfo call appends a fresh join of the
 * ReferenceHolder's current set.
 */
package app.libraryinfo;

import java.util.Iterator;
import java.util.Set;

public class LibraryInfoProvider implements VersionInfoSource {
    public final String versionsText;
    public final ReferenceHolder versionSource;

    public LibraryInfoProvider(Set<LibraryVersionId> libraries, ReferenceHolder additionalLibrariesSource) {
        this.versionsText = joinVersions(libraries);
        this.versionSource = additionalLibrariesSource;
    }

    /**
     * For libraries a at 1.0 and b at 2.1 this gives "a/1.0 b/2.1", in the set's iteration order.
     * An empty set gives an empty string.
     */
    public static String joinVersions(Set<LibraryVersionId> libraries) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<LibraryVersionId> iterator = libraries.iterator();
        while (iterator.hasNext()) {
            LibraryVersionId library = iterator.next();
            stringBuilder.append(library.getLibraryName());
            stringBuilder.append('/');
            stringBuilder.append(library.getVersion());
            // The separator is added only between entries, so the result never ends with a space.
            if (iterator.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String getVersionInfo() {
        // snapshot casts the holder's reference to Set, so the holder must contain a set. With no
        // extra entries the fixed text is returned alone, with no trailing space.
        if (this.versionSource.snapshot().isEmpty()) {
            return this.versionsText;
        }
        return this.versionsText + " " + joinVersions(this.versionSource.snapshot());
    }
}
