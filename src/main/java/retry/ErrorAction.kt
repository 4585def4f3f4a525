package retry

/** What a loader does after an error: whether to retry, and after how many ms. */
class ErrorAction(@JvmField val retry: Boolean, @JvmField val retryDelayMs: Long)
