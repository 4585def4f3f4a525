// Stands in for androidx.lifecycle's LiveData (obfuscated Q_2): a value and the observers told of it.
package androidx.lifecycle

open class Q_2 {
    protected val observers = ArrayList<Y_2<Any?>>()
    open var value: Any? = null
        protected set(v) {
            field = v
            for (o in ArrayList(observers)) o.a(v)
        }

    fun observeForever(observer: Y_2<Any?>) {
        if (observer !in observers) observers.add(observer)
    }

    fun removeObserver(observer: Y_2<Any?>) {
        observers.remove(observer)
    }

    fun hasObservers(): Boolean = observers.isNotEmpty()
}
