package app.workutil

/**
 * The id of a piece of work just created.
 */
class CreateHolder(val workId: String)
