/*
 * A methodless interface that types StoreManager's two channel fields.
 */
package store;

public interface Channel {}
