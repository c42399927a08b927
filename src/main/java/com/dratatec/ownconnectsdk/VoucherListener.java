/*
 * Declares an empty listener interface with no methods to implement.
 */
package com.dratatec.ownconnectsdk;

public interface VoucherListener {

}
