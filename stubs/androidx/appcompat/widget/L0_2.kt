// Stand-in for appcompat's MenuItemHoverListener (obfuscated name).
package androidx.appcompat.widget

import android.view.MenuItem
import menu.BluetoothRouteState
import menu.MenuEntry

interface L0_2 {
    fun l(bluetoothRouteState: BluetoothRouteState, menuItem: MenuItem)
    fun o(bluetoothRouteState: BluetoothRouteState, menuEntry: MenuEntry)
}
