/*
 * Adds no members to InstanceSource; it only names a distinct type.
 */
package connections;

import providers.InstanceSource;

public interface SettingsSource extends InstanceSource {}
