package app.workutil

/** Holds one object for whoever needs it later. */
class ObjectHolder(val value: Any?)
