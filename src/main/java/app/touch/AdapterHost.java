/*
 * Wraps a DraggableAdapter so ItemTouchCallback can reach it as its host.
 */
package app.touch;

public class AdapterHost implements ItemTouchCallback.TouchHost {

    public final DraggableAdapter adapter;

    public AdapterHost(DraggableAdapter adapter) {
        this.adapter = adapter;
    }
}
