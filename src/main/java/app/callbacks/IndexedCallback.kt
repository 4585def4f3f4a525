package app.callbacks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.dispatch3.LambdaDispatcher
import app.dispatch3.LiveDataSwitch

/** Kind 23: makes [source] feed the switch, whose value then follows it. */
class IndexedCallback(val kind: Int, private val switch: LiveDataSwitch, private val source: MutableLiveData<*>) : Runnable {
    override fun run() {
        val dispatcher = LambdaDispatcher(switch, 0)
        switch.addSource(source, Observer { dispatcher(it) })
    }
}
