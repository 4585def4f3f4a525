/*
 * The next menu closes first, even when no submenu opens, and the submenu opens only for an
 * enabled entry that has one. next.menu must be a BluetoothRouteState, or the cast throws.
 */
package tasks

import app.media.MultiCallback
import menu.BluetoothRouteState
import menu.MenuEntry
import menu.ShownMenu

/** After a hover delay: closes the next shown menu, then opens the entry's submenu. */
class ScheduledAction(
    private val listener: MultiCallback,
    private val next: ShownMenu?,
    private val entry: MenuEntry,
    private val menu: BluetoothRouteState,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (next != null) (next.menu as BluetoothRouteState).close()
        if (entry.enabled && entry.hasSubMenu) menu.performItemAction(entry)
    }
}
