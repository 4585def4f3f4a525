// Stand-in (obfuscated name) for a mutable boolean holder (the role of kotlin.jvm.internal.Ref.BooleanRef).
package kotlin.jvm.internal;

public final class v_2 {
    public boolean element;
}
