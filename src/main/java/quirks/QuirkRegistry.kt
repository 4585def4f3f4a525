/*
 * Holds a shared map from class to quirk object that starts empty and can be changed by any
 * caller.
 */
package quirks

/** The quirks this device has, by class. */
object QuirkRegistry {
    val quirks: MutableMap<Class<*>, Any> = HashMap()
}
