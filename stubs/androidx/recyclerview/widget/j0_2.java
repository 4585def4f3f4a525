// Stand-in for an obfuscated androidx class that serves as the Parcelable.Creator of the app's result
// parcels; its kind picks the class: 7 ActivityResult, 8 IntentSenderRequest, 12 HCaptchaStateListener.
package androidx.recyclerview.widget;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;
import app.result.ActivityResult;
import app.result.IntentSenderRequest;
import listeners.OpenListener;
import hcaptcha.HCaptchaStateListener;
import java.lang.reflect.Array;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class j0_2<T> implements Parcelable.Creator<T> {
    public final int kind;

    public j0_2(int kind) {
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T createFromParcel(Parcel in) {
        switch (kind) {
            case 7: {
                int resultCode = in.readInt();
                return (T) new ActivityResult(resultCode, in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in));
            }
            case 8:
                return (T) new IntentSenderRequest(
                        in.readParcelable(IntentSender.class.getClassLoader(), IntentSender.class),
                        in.readParcelable(Intent.class.getClassLoader(), Intent.class), in.readInt(), in.readInt());
            case 12: {
                OpenListener onOpen = (OpenListener) in.readSerializable();
                Function1<String, Unit> onSuccess = (Function1<String, Unit>) in.readSerializable();
                return (T) new HCaptchaStateListener(onSuccess, (Function1<?, Unit>) in.readSerializable(), onOpen);
            }
            default:
                throw new IllegalArgumentException("No parcel of kind " + kind);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T[] newArray(int size) {
        Class<?> type = kind == 7 ? ActivityResult.class : kind == 8 ? IntentSenderRequest.class : HCaptchaStateListener.class;
        return (T[]) Array.newInstance(type, size);
    }
}
