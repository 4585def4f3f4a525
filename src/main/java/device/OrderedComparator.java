/*
 * Orders two objects by a rule chosen through kind, with target supplying the data that rule
 * needs. The rules are a rank of camera output configurations by surface container class, how
 * close a size is to a rectangle, several delegated key or field orders, a descending score, and a
 * chain of key extractors tried in turn. Each branch casts target to its own type, so a mismatched
 * target makes compare throw ClassCastException.
 */
package device;

import app.dispatch.VolumeRetryTask;

import camera.OutputSurface;

import sorting.SortKey;

import forms.FieldOrder;

import media.SurfaceOutput;

import android.graphics.Rect;
import android.media.MediaCodec;
import android.util.Size;

import androidx.camera.core.impl.OutputConfig;

import com.stripe.android.core.model.CountryUtils;
import com.stripe.android.customersheet.util.CustomerSheetUtilsKt;
import com.stripe.android.paymentsheet.forms.PlaceholderHelper;

import ranking.Scorer;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

import util.CoreUtils;

public final class OrderedComparator implements Comparator {
    /**
     * Selects the compare branch: values 0 to 5 have their own rules, and any other value treats
     * target as an array of key extractors.
     */
    public final int kind;
    public final Object target;

    public OrderedComparator(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.Comparator
    public final int compare(Object o, Object o2) {
        switch (this.kind) {
            case 0:
                VolumeRetryTask volumeRetryTask = (VolumeRetryTask) this.target;
                OutputConfig first = (OutputConfig) o;
                OutputConfig second = (OutputConfig) o2;
                // Dereferences the task only to fail fast with NullPointerException when target is
                // null; the task takes no other part in the ranking.
                volumeRetryTask.getClass();
                Class cls = first.surface.containerClass;
                int secondRank = 0;
                // Ranks MediaCodec surfaces 2, OutputSurface and SurfaceOutput 0, and anything
                // else 1, so ascending order puts those surfaces first and codecs last; for
                // MediaCodec against another class, 2 - 1 = 1 sorts the first after.
                int firstRank = cls == MediaCodec.class ? 2 : (cls == OutputSurface.class || cls == SurfaceOutput.class) ? 0 : 1;
                Class cls2 = second.surface.containerClass;
                if (cls2 == MediaCodec.class) {
                    secondRank = 2;
                } else if (cls2 != OutputSurface.class && cls2 != SurfaceOutput.class) {
                    secondRank = 1;
                }
                return firstRank - secondRank;
            case 1:
                Rect rect = (Rect) this.target;
                Size size = (Size) o;
                Size size2 = (Size) o2;
                // Sum of absolute width and height gaps to the rectangle, smaller first: against
                // 640x480, 640x360 scores 120 and 800x600 scores 280, so 120 - 280 is negative and
                // 640x360 comes first.
                return (Math.abs(size.getHeight() - rect.height()) + Math.abs(size.getWidth() - rect.width())) - (Math.abs(size2.getHeight() - rect.height()) + Math.abs(size2.getWidth() - rect.width()));
            case 2:
                return PlaceholderHelper.compareByFieldOrder((FieldOrder) this.target, o, o2);
            case 3:
                Scorer scorer = (Scorer) this.target;
                // Operands are reversed so higher scores sort first: scores 5 for o and 3 for o2
                // give 3 - 5 = -2, placing o first.
                return scorer.score(o2) - scorer.score(o);
            case 4:
                return CountryUtils.compareKeyFirstThenByName((SortKey) this.target, o, o2);
            case 5:
                return CustomerSheetUtilsKt.compareKeyFirst((SortKey) this.target, o, o2);
            default:
                // Each function maps both objects to a Comparable and the first non-zero
                // comparison decides; an empty array leaves i at 0, so every pair compares equal.
                int i = 0;
                for (Function1 function1 : (Function1[]) this.target) {
                    i = CoreUtils.compareValues((Comparable) function1.invoke(o), (Comparable) function1.invoke(o2));
                    if (i != 0) {
                        return i;
                    }
                }
                return i;
        }
    }
}
