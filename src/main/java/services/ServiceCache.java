/*
 * A methodless interface that types ServiceLoader's cache field.
 */
package services;

public interface ServiceCache {}
