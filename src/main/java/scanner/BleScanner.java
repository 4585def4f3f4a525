/*
 * Declares no members, so implementers share only the type.
 */
package scanner;

public interface BleScanner {}
