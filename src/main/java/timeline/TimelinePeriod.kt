/*
 * contains scans periodUids with equals, so a lookup takes linear time.
 */
package timeline

/** A timeline: the uids of the periods it holds. */
class TimelinePeriod(val periodUids: List<Any>) {
    fun contains(uid: Any): Boolean = uid in periodUids
}
