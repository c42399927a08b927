/*
 * Declares nothing; implementing classes gain no required methods from it.
 */
package com.dratatec.ownconnectsdk;

public interface ScoreListener {
}
