/*
 * Empty interface with no methods or constants for implementers to provide.
 */
package com.dratatec.ownconnectsdk;

public interface SHGListener {
}
