/*
 * Unsubscribes every non-null subscription in the list; a null or empty list does nothing. The
 * list itself is left unchanged.
 */
package com.sollalia.wxb.utils;

import java.util.ArrayList;

import rx.Subscription;

public class UnRegisterSubscriber {

    public static void unRegisterSubscriber(ArrayList<Subscription> mSubscriptionArrayList) {
        if (mSubscriptionArrayList == null || mSubscriptionArrayList.size() <= 0) {
            return;
        }

        for (Subscription subscription : mSubscriptionArrayList) {
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }
    }

}
