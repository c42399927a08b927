/*
 * Declares no methods, so implementing it requires nothing from a class.
 */
package com.dratatec.ownconnectsdk;

public interface ReportListener {
}
