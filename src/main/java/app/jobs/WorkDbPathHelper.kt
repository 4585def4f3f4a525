package app.jobs

import androidx.work.Logger

object WorkDbPathHelper {
    // Suffixes of the extra files SQLite keeps next to a database file
    val JOURNAL_SUFFIXES = arrayOf("-journal", "-shm", "-wal")
    /**
     * Logger.tagWithPrefix gives this tag WorkManager's shared log prefix.
     */
    val TAG = Logger.tagWithPrefix("WrkDbPathHelper")
}
