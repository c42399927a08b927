/*
 * Has no members, so any class may implement it freely.
 */
package com.dratatec.ownconnectsdk;

public interface SavedDataListener {
}
