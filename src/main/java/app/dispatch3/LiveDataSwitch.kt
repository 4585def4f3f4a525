/*
 * Reports the current source's value, or defaultValue while none is set; setSource detaches from
 * the old source, stores the new one and then queues work for it through TaskRunner.
 */
package app.dispatch3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks.IndexedCallback
import app.dispatch.IndexedFunction
import app.executors.TaskRunner

/**
 * Reports the value of the most recently set live data source, or the default value while none is set.
 */
class LiveDataSwitch(defaultValue: Any?) : MediatorLiveData() {
    /**
     * Stays null until setSource first runs.
     */
    var source: LiveData? = null
    val defaultValue = defaultValue

    fun setSource(liveDataSource: MutableLiveData<*>) {
        val localSource = this.source
        if (localSource != null) {
            // When a.d finds nothing for the old source, removal is skipped.
            val observer = a.d(localSource)
            if (observer != null)
                observer.a.removeObserver(observer)
        }
        this.source = liveDataSource

        // Queued only after the field points at the new source.
        TaskRunner.run(IndexedCallback(23, this, liveDataSource))
    }

    val initialValue = defaultValue

    val guard: IndexedFunction = IndexedFunction(5)

    override fun getValue(): Any? {
        val localSource = this.source
        if (localSource != null) {
            // Returned even when null; defaultValue applies only while source is null.
            return localSource.value
        }
        return defaultValue
    }
}
