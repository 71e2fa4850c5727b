package app.fragment2;

/**
 * Runs once a moved row is committed: the row is drawn again at its new place, then the follow-up
 * (showing the top of the list) runs.
 */
public final class ScrollRunnable implements Runnable {

    public final RadioListAdapter adapter;
    public final long id;
    public final Runnable then;

    public ScrollRunnable(RadioListAdapter adapter, long id, Runnable then) {
        this.adapter = adapter;
        this.id = id;
        this.then = then;
    }

    @Override
    public void run() {
        int position = adapter.findPositionById(id);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
        if (then != null) {
            then.run();
        }
    }
}
