// Stand-in for RxJava's CompletableOnErrorComplete operator: the upstream it subscribes to.
package io.reactivex.internal.operators.completable

/**
 * This class has an empty body here, unlike RxJava's CompletableOnErrorComplete, which turns an
 * upstream error into a completion.
 */
class CompletableOnErrorComplete
