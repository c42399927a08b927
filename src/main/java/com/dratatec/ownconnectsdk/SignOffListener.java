/*
 * Empty interface; it adds no methods or fields to implementers.
 */
package com.dratatec.ownconnectsdk;

public interface SignOffListener {
}
