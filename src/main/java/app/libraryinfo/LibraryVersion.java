/*
 * Immutable pair of library name and version that rejects nulls and subclasses LibraryVersionId.
 * toString, equals and hashCode all derive from the two strings. equals accepts any
 * LibraryVersionId and compares through its getters.
 */
package app.libraryinfo;

import javax.annotation.Nonnull;

public final class LibraryVersion extends LibraryVersionId {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // The name is checked first, so when both are null the message names libraryName.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    @Nonnull
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    @Nonnull
    public String getVersion() {
        return this.version;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("LibraryVersion{libraryName=");
        stringBuilder.append(this.libraryName);
        stringBuilder.append(", version=");
        stringBuilder.append(this.version);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object object) {
        boolean equal;
        if (object == this) {
            return true;
        }
        // Any LibraryVersionId with matching getter values counts as equal, not only a
        // LibraryVersion.
        if (object instanceof LibraryVersionId) {
            LibraryVersionId other = (LibraryVersionId) object;
            if (this.libraryName.equals(other.getLibraryName()) && this.version.equals(other.getVersion())) {
                equal = true;
            } else {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Both strings are non-null after construction, so this cannot throw; overflow in the
        // multiply simply wraps. Equal name and version give equal hashes, as equals requires.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }
}
