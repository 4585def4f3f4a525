// Stand-in for the vendor SDK's BaseError: an error code and message.
package com.jieli.bluetooth.bean.base

open class BaseError(@JvmField var code: Int, @JvmField var message: String?)
