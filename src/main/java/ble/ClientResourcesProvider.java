/*
 * Extends InstanceSource without adding any methods.
 */
package ble;

import providers.InstanceSource;

public interface ClientResourcesProvider extends InstanceSource {}
