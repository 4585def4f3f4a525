// Stand-in for WorkManager's constraint Trackers: passed through only.
package androidx.work.impl.constraints.trackers

class Trackers
