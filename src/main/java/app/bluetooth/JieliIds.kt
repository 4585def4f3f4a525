/*
 * Holds the cid, bid and pid read from one scan advertisement.
 */
package app.bluetooth

data class JieliIds(val cid: Int, val bid: Int, val pid: Int)
