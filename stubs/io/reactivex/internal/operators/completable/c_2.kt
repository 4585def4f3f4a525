// Stand-in for RxJava's CompletableOnErrorComplete operator (obfuscated name): the upstream it subscribes to.
package io.reactivex.internal.operators.completable

class c_2
