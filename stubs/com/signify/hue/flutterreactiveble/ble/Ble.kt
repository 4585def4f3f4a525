// Stands in for the flutter_reactive_ble plugin's ble classes: connection results and updates.
package com.signify.hue.flutterreactiveble.ble

/** A connection attempt: established, or failed with [errorMessage]. */
class EstablishConnectionResult(val deviceId: String, val errorMessage: String?)

/**
 * The plugin's ConnectionUpdate is sealed, with success and error subclasses, where this stub has
 * one class.
 */
class ConnectionUpdate(val deviceId: String, val connectionState: Int)
