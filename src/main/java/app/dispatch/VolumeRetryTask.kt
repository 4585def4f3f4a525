package app.dispatch

class VolumeRetryTask
