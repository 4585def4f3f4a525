package app.dispatch

/** Keeps the last [capacity] values tracked, oldest first. */
class IntTracker(val capacity: Int) {
    val values = ArrayDeque<Int>()

    fun track(value: Int) {
        values.addLast(value)
        if (values.size > capacity) values.removeFirst()
    }
}
