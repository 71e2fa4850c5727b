/*
 * Supplies a navigation list item on demand to whoever holds it.
 */
package app.touch;

import app.navigation.NavigationStore;

public interface SourceProvider {
    NavigationStore.ListItem provide();
}
