// Stand-in (obfuscated name) for the printing plugin's rasterized-page post: hands one page's pixels to the job.
package com.jieli.jl_bt_ota.impl

import app.printing.PrintHolder
import java.nio.ByteBuffer

class d_2(val job: PrintHolder, val pixels: ByteBuffer, val width: Int, val height: Int) : Runnable {
    override fun run() {
        job.pages.add(Triple(pixels, width, height))
    }
}
