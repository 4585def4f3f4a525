// Stand-in for an obfuscated request type of androidx.privacysandbox's ad measurement API (type only).
package androidx.privacysandbox.ads.adservices.measurement;

public final class d_2 {
}
