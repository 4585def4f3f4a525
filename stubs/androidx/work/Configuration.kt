// Stand-in for WorkManager's Configuration: passed through only.
package androidx.work

class Configuration
