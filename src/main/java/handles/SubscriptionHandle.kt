package handles

/** The same handle as disposables.CancelHandle. */
typealias SubscriptionHandle = disposables.CancelHandle
