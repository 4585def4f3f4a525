// Stand-in for Stripe 3DS2's ChallengeResult: the Parcelable outcome of a 3DS challenge.
package com.stripe.android.stripe3ds2.transaction;

import android.os.Parcel;
import android.os.Parcelable;

public class ChallengeResult implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written to the parcel here, while the SDK's results are sealed subclasses that
     * parcel their data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
