package app.handlers

/**
 * The handler a background task posts its outcome to.
 */
class TaskHolder(val handler: Any?)
