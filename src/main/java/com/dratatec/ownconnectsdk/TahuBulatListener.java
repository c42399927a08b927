/*
 * No members are declared, so implementing it requires no code.
 */
package com.dratatec.ownconnectsdk;

public interface TahuBulatListener {
}
