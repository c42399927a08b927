/*
 * Empty interface with no methods; implementers need supply nothing.
 */
package com.dratatec.ownconnectsdk;

public interface FriendlyGiftListener {
}
