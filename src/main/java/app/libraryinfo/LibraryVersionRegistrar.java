/*
 * Factory behind createWithExtractor. On each b call it reads the Context from the component it is
 * given and runs the stored extractor on it to build a LibraryVersion.
 */
package app.libraryinfo;

import android.content.Context;

import r8.w_2;

public final class LibraryVersionRegistrar implements r8.e_2 {
    public final LibraryVersionComponent.VersionExtractor<Context> extractor;
    public final String libraryName;

    public LibraryVersionRegistrar(String libraryName, LibraryVersionComponent.VersionExtractor<Context> extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

    @Override
    public final Object b(r8.c_2 component) {
        String libraryName = this.libraryName;
        // component is cast to w_2, so any other type throws ClassCastException. A null extracted
        // version throws in the LibraryVersion constructor.
        return new LibraryVersion(libraryName, this.extractor.extract((Context) ((w_2) component).c(Context.class)));
    }
}
