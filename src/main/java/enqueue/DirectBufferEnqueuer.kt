package enqueue

/** Queueing straight into the codec is MultiCallback's input-queue role (its target is the MediaCodec). */
typealias DirectBufferEnqueuer = app.media.MultiCallback
