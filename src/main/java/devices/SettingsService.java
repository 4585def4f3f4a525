/*
 * Carries no members, so implementing it only marks a class as this type.
 */
package devices;

public interface SettingsService {}
