// Stand-in (obfuscated name) for a background task's outcome post: kind 25 hands on the error, 26 the value.
package io.flutter.plugins.firebase.firestore

import app.result.MeasurementResult

class b_2(val kind: Int, val target: MeasurementResult, val value: Any?) : Runnable {
    override fun run() {
        target.accept(value)
    }
}
