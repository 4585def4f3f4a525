package common

/** What a bottom sheet's insets listener works on: the behavior and whether gesture insets apply. */
class BottomSheetInsetsState(@JvmField val behavior: Any?, @JvmField val gestureInsetsEnabled: Boolean)
