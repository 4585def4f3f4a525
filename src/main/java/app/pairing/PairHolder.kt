package app.pairing

/**
 * The target a paired request goes to.
 */
class PairHolder(val target: Any?)
