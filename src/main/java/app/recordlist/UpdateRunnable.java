/*
 * Runnable that moves an adapter's selection to a stored recording id and then runs an optional
 * follow-up, which sees the new selection already applied.
 */
package app.recordlist;

public final class UpdateRunnable implements Runnable {

    public final RecordListAdapter target;

    public final long time;

    public final Runnable next;

    @Override
    public final void run() {
        RecordListAdapter t = this.target;
        long c = this.time;
        Runnable n = this.next;
        t.setSelectedId(c);
        if (n != null)
            n.run();
    }

    public UpdateRunnable(RecordListAdapter recordListAdapter, long id, Runnable next) {
        this.target = recordListAdapter;
        this.time = id;
        this.next = next;
    }

}
