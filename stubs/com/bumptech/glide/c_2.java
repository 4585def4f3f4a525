// Stand-in for an obfuscated Glide class: o is a not-null check; as a font-load callback (the EmojiCompat loader callback role) it keeps the outcome (a loaded, Z failed).
package com.bumptech.glide;

public class c_2 {
    public Object loaded;
    public Throwable failure;

    public static Object o(Object value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }

    public void a(Object result) {
        loaded = result;
    }

    public void Z(Throwable error) {
        failure = error;
    }
}
