/*
 * Holds one shared C_2, built once from C_2.daemon and named rx-shared.
 */
package schedulers;

import io.reactivex.internal.schedulers.C_2;

public final class SchedulerSet {
    public static final C_2 shared = new C_2(C_2.daemon("rx-shared"));
}
