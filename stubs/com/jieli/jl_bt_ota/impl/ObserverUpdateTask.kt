// Stand-in (in the vendor OTA library's package): the runnable that tells an observer its new value (kind 17).
package com.jieli.jl_bt_ota.impl

import androidx.camera.core.impl.Observable

class ObserverUpdateTask(private val kind: Int, private val observer: Observable.Observer, private val value: Any?) : Runnable {
    override fun run() {
        if (kind == 17) observer.onNewData(value)
    }
}
