/*
 * Holds one Object reference and an int kind, and implements several callback interfaces whose
 * methods each cast that reference to a different type. snapshot expects a Set, b and c a vx0,
 * requestEngine an r2.d_2, m an xy or zi depending on kind, and i a u4_2. Which methods may be
 * called therefore depends on what was stored. LibraryInfoProvider reads its extra versions
 * through snapshot, which needs a holder built with the int constructor and a kind other than 1.
 */
package app.libraryinfo;

import a7.u2_2;

import android.os.Bundle;
import android.text.TextUtils;

import e7.m3_2;
import e7.u4_2;
import e7.v6_2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import v6.ap0;
import v6.dz;
import v6.j42;
import v6.j62;
import v6.u80;
import v6.vx0;
import v6.xp0;
import v6.xy;
import v6.yp0;
import v6.zi;

import y5.l_2;

public class ReferenceHolder implements u80, yp0, l_2, v6_2 {

    /**
     * Read by m, where 2 selects the xy branch and any other value the zi branch; the int
     * constructor also uses it to decide whether to create a set.
     */
    public final int kind;
    public Object reference;

    public ReferenceHolder(Object reference, int kind) {
        this.kind = kind;
        this.reference = reference;
    }

    /**
     * Returns a read-only view over the live set rather than a copy, so later additions show
     * through it.
     */
    public Set snapshot() {
        Set set = (Set) reference;
        synchronized (set) {
            return Collections.unmodifiableSet(set);
        }
    }

    @Override
    public void b() {
        // b undoes c. c stores u as t minus s.a(), or -1 when there is no live w. b calls Q0 only
        // when u is above 0 and w is cancelled, so a -1 resumes without calling Q0.
        vx0 remoteControllerLedger = ((vx0) reference);
        ap0 orb = remoteControllerLedger.g;
        synchronized (orb) {
            // Leaves the paused state, rescheduling with the remaining delay if the task was cancelled.
            if (orb.v) {
                if (orb.u > 0) {
                    if (orb.w.isCancelled())
                        orb.Q0(orb.u);
                }
                orb.v = false;
            }
        }
    }

    @Override
    public void c() {
        vx0 remoteControllerLedger = ((vx0) reference);
        ap0 orb = remoteControllerLedger.g;
        synchronized (orb) {
            // Enters the paused state, keeping the remaining delay of a still pending task.
            if (!orb.v) {
                if (orb.w != null && !orb.w.isCancelled()) {
                    orb.w.cancel(true);
                    // For example, t of 500 and s.a() of 200 leave u at 300, which b later passes
                    // to Q0.
                    orb.u = orb.t - orb.s.a();

                } else {
                    // -1 makes b skip Q0, because b's check needs u above 0.
                    orb.u = -1;
                }
                orb.v = true;
            }
        }
    }

    /**
     * Passes the key to i, hands the result to f, and returns what l gives for it, cast to j62.
     * reference must be an r2.d_2.
     */
    public j62 requestEngine(j42 engineKey) {
        j62 engine = ((r2.d_2) reference).i(engineKey);
        ((r2.d_2) reference).f(engine);
        return (j62) ((r2.d_2) reference).l(engine);
    }

    @Override
    public void m(Object resource) {
        // Kind 2 expects reference to be an xy. Any other kind expects a zi, which it passes to D
        // after casting resource to xp0.
        switch (kind) {
            case 2:
                dz engineResource = (dz) resource;
                u2_2.l("Releasing engine reference.");
                ((xy) reference).d.e();
                break;
            default:
                zi downloadJob = (zi) reference;
                ((xp0) resource).D(downloadJob);
                break;
        }
    }

    @Override
    public void i(String origin, String name, Bundle params) {
        // TextUtils.isEmpty is true for null or a zero-length string, and only then is h reached.
        // Any other origin calls m3_2.e(), and throw null then raises NullPointerException.
        if (!TextUtils.isEmpty(origin)) {
            m3_2.e();
            throw null;
        }
        ((u4_2) reference).h("auto", "_err", params);
    }

    public ReferenceHolder(int kind) {
        this.kind = kind;
        // Kind 1 leaves reference null, so snapshot must not be called on such a holder; every
        // other kind starts with an empty HashSet.
        if (kind != 1) {
            reference = new HashSet<>();
        }
    }

    /**
     * volatile makes a newly assigned holder visible to other threads without extra locking.
     */
    public static volatile ReferenceHolder instance;
}
