/*
 * Holds an activity's result code and optional Intent, and writes them to a Parcel. The code goes
 * first, then a 0/1 presence flag, then the Intent only when it exists, and a reader must consume
 * the fields in that order.
 */
package app.result

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

import androidx.recyclerview.widget.j0_2

class ActivityResult(
    val resultCode: Int,
    val data: Intent?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Known codes print by name: -1 prints RESULT_OK, 0 prints RESULT_CANCELED, and 5 prints "5".
     */
    override fun toString(): String {
        return "ActivityResult{" +
                "resultCode=" +
                (
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            "RESULT_OK"
                        }
                        Activity.RESULT_CANCELED -> {
                            "RESULT_CANCELED"
                        }
                        else -> {
                            resultCode.toString()
                        }
                    }
                ) +
                ", data=" +
                data +
                '}'
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        // Nothing is written for a null Intent, so this flag is the only way a reader can detect
        // one.
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = j0_2(7)
    }
}
