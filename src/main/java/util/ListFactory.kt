/*
 * newArrayList copies the array, so later writes to the array don't show in the list.
 */
package util

/**
 * List helpers.
 */
object ListFactory {
    fun newArrayList(items: Array<String>): List<String> = ArrayList(items.asList())
}
