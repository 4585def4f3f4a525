package app.media

/** Marks a callback that may retry a device command. */
interface DeviceRetryTask
