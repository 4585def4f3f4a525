// Stand-in for the vendor bitmap-convert library: hands a convert result to its listener.
package com.jieli.bmp_convert

class ConvertResult(val outputPath: String?, val success: Boolean)

interface OnConvertListener {
    fun onStop(success: Boolean, outputPath: String?)
}

class BmpConvert {
    fun a(result: ConvertResult, listener: OnConvertListener, path: String) {
        listener.onStop(result.success, result.outputPath ?: path)
    }
}
