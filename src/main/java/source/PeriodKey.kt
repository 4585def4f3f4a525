package source

/** Names one media period: the uid of the period it plays. */
data class PeriodKey(val uid: Any)
