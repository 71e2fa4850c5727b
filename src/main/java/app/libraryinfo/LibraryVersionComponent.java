/*
 * Builds r8.b_2 component definitions keyed by LibraryVersionId. create wraps a fixed
 * LibraryVersion. createWithExtractor instead declares a Context dependency and defers to
 * LibraryVersionRegistrar, which computes the version from that Context.
 */
package app.libraryinfo;

import android.content.Context;

import r8.n_2;

public class LibraryVersionComponent {

    // static component

    public static r8.b_2<?> create(String name, String version) {
        // The LibraryVersion is built at once, so a null name or version throws here rather than
        // later.
        LibraryVersion libraryVersion = new LibraryVersion(name, version);
        r8.b_2.b_3 builder = r8.b_2.a(LibraryVersionId.class);
        builder.d = 1;
        builder.e = new r8.a_2(libraryVersion);
        return builder.b();
    }

    // Context dependent component

    public static r8.b_2<?> createWithExtractor(String libraryName,
                                                VersionExtractor<Context> extractor) {
        r8.b_2.b_3 builder = r8.b_2.a(LibraryVersionId.class);
        builder.d = 1;
        builder.a(new n_2(Context.class, 1, 0));
        builder.e = new LibraryVersionRegistrar(libraryName, extractor);
        return builder.b();
    }

    /**
     * The result must not be null: LibraryVersionRegistrar passes it straight to LibraryVersion,
     * which throws NullPointerException on null.
     */
    public interface VersionExtractor<T> {
        String extract(T t);
    }
}
