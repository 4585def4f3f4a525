package app.callbacks

import androidx.lifecycle.X_2
import androidx.lifecycle.Y_2
import app.dispatch3.LambdaDispatcher
import app.dispatch3.LiveDataSwitch

/** Kind 23: makes [source] feed the switch, whose value then follows it. */
class IndexedCallback(val kind: Int, private val switch: LiveDataSwitch, private val source: X_2<*>) : Runnable {
    override fun run() {
        val dispatcher = LambdaDispatcher(switch, 0)
        switch.addSource(source, Y_2 { dispatcher(it) })
    }
}
