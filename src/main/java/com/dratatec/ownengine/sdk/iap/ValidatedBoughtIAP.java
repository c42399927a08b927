/*
 * Single-method callback that hands a Play Billing Purchase to its implementer.
 */
package com.dratatec.ownengine.sdk.iap;

import com.android.billingclient.api.Purchase;

public abstract interface ValidatedBoughtIAP {
    public abstract void onPurchaseValidated(Purchase purchase);
}
