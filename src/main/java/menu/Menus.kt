/*
 * Holds plain state for a menu and for a cascading popup. Closing a menu and performing an entry's
 * action only record what happened; nothing is shown or run here.
 */
package menu

import android.os.Handler

/** A menu: closes, and runs the action of an entry. */
class BluetoothRouteState {
    @JvmField
    var closed = false
    @JvmField
    val performed = ArrayList<MenuEntry>()

    fun close() {
        closed = true
    }

    fun performItemAction(entry: MenuEntry) {
        // Every call appends, so an entry performed twice appears twice, in call order.
        performed.add(entry)
    }
}

/** An entry of a menu. */
class MenuEntry(@JvmField val enabled: Boolean, @JvmField val hasSubMenu: Boolean)

/** A menu shown by a cascading popup. */
class ShownMenu(@JvmField val menu: Any)

/** A popup showing menus in cascade; hovering is handled on its handler. */
class CascadingPopup(@JvmField val hoverHandler: Handler) {
    @JvmField
    val shownMenus: MutableList<Any?> = ArrayList()
}
