/*
 * Stand-in for the app store's in-app billing, which can't be reached here: every purchase
 * answers unpaid. Only a test's own call to setPurchased can make one go through.
 */
package com.android.vending.billing;

import android.content.Context;

public final class Store {

    private static String purchased;

    private Store() {
    }

    /**
     * Returns whether the product is bought.
     */
    public static boolean buy(Context context, String productId) {
        return productId.equals(purchased);
    }

    public static void setPurchased(String productId) {
        purchased = productId;
    }
}
