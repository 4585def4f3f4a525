package app.bluetooth

/**
 * Which vendor settings screen openOemSettings looks for.
 */
enum class StartMode { AUTOSTART, BATTERY_SAVER, BACKGROUND_PERMISSIONS }
