// Stand-in for an obfuscated Glide helper whose o is a not-null check.
package com.bumptech.glide;

public final class c_2 {
    public static Object o(Object value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }
}
