package holder

/** Two values kept together. */
class PairHolder(val first: Any?, val second: Any?)
