/*
 * Data class bundling the success, failure and open listeners so they can travel in a Parcel. Each
 * listener is written as a Serializable, and CREATOR is supplied by j0_2.
 */
package hcaptcha

import android.os.Parcel
import android.os.Parcelable

import androidx.recyclerview.widget.j0_2

import listeners.OpenListener

import java.io.Serializable

internal data class HCaptchaStateListener(
    val onSuccess: Function1<String?, Unit>,
    val onFailure: Function1<*, Unit>,
    val onOpen: OpenListener
) : Parcelable {
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<HCaptchaStateListener> =
            j0_2<HCaptchaStateListener>(12) as Parcelable.Creator<HCaptchaStateListener>
    }


    override fun describeContents(): Int {
        // No file descriptors are reported.
        return 0
    }

    // Hashed and printed in onOpen, onSuccess, onFailure order.
    override fun hashCode(): Int {
        return (onOpen.hashCode() * 31 + onSuccess.hashCode()) * 31 + onFailure.hashCode()
    }

    override fun toString(): String {
        return "HCaptchaStateListener(onOpen=$onOpen, onSuccess=$onSuccess, onFailure=$onFailure)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Listeners are written in onOpen, onSuccess, onFailure order; any listener that is not
        // Serializable makes its cast throw ClassCastException.
        dest.writeSerializable(onOpen as Serializable)
        dest.writeSerializable(onSuccess as Serializable)
        dest.writeSerializable(onFailure as Serializable)
    }
}
