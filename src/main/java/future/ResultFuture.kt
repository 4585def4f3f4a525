package future

import java.util.concurrent.CompletableFuture

/** A future that is completed from outside. */
open class ResultFuture : CompletableFuture<Any?>()
