/*
 * Declares a titled provider with a settable Listener, whose loadNames returns a g_2 of String.
 */
package provider;

import h7.g_2;

public interface DataProvider {

    interface Listener {

    };

    String getTitle();

    void setListener(Listener listener);

    g_2<String> loadNames();
}
