package disposables

/** A handle of a subscription, handed to its observer when it starts. */
interface CancelHandle
