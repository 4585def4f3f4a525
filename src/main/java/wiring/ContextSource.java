/*
 * Narrows InstanceSource to a context-specific type, adding no members.
 */
package wiring;

import providers.InstanceSource;

public interface ContextSource extends InstanceSource {}
