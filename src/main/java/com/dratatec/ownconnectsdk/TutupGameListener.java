/*
 * Contains no methods, so it places no demands on implementers.
 */
package com.dratatec.ownconnectsdk;

public interface TutupGameListener {
}
