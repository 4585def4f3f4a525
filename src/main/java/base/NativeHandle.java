/*
 * Base for objects that hold a JNA Pointer, fixed at construction and readable by subclasses and
 * callers.
 */
package base;

import com.sun.jna.Pointer;

/**
 * An object of a native library, known by its handle.
 */
public abstract class NativeHandle {
  /**
   * The native handle; null when the library made none.
   */
  public final Pointer pointer;

  protected NativeHandle(Pointer pointer) {
    this.pointer = pointer;
  }
}
