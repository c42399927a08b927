/*
 * Declares an empty interface with no methods to implement.
 */
package com.dratatec.ownconnectsdk;

public interface BukaGameListener {
}
