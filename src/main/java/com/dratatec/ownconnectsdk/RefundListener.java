/*
 * Declares an empty listener interface that has no methods to implement.
 */
package com.dratatec.ownconnectsdk;

public interface RefundListener {

}
