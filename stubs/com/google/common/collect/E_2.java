// Stand-in (obfuscated name) for Guava's ImmutableList.builder() factory.
package com.google.common.collect;

public final class E_2 {
    private E_2() {}

    public static A_2 l() {
        return new A_2();
    }
}
