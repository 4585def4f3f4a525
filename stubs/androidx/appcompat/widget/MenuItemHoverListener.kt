// Stand-in for appcompat's MenuItemHoverListener.
package androidx.appcompat.widget

import android.view.MenuItem
import menu.BluetoothRouteState
import menu.MenuEntry

interface MenuItemHoverListener {
    /**
     * appcompat passes a MenuBuilder and a MenuItem to both methods.
     */
    fun onItemHoverExit(hoveredMenu: BluetoothRouteState, menuItem: MenuItem)
    fun onItemHoverEnter(hoveredMenu: BluetoothRouteState, menuEntry: MenuEntry)
}
