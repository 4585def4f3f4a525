package q3

/**
 * A plain monitor object to synchronize on.
 */
class Lock
