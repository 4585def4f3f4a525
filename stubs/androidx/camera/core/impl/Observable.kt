// Stand-in for CameraX's Observable.Observer: told each new value.
package androidx.camera.core.impl

interface Observable {
    fun interface Observer {
        fun onNewData(value: Any?)
    }
}
