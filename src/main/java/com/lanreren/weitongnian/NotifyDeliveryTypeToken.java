/*
 * Gson TypeToken whose getType yields NotifyDeliveryData; callback holds the handler that created
 * it.
 */
package com.lanreren.weitongnian;

import com.lanreren.weitongnian.javabean.NotifyDeliveryData;
import com.google.gson.reflect.TypeToken;

class NotifyDeliveryTypeToken extends TypeToken<NotifyDeliveryData> {

    final NotifyDeliveryCallback callback;

    NotifyDeliveryTypeToken(NotifyDeliveryCallback callback) {
        super();
        this.callback = callback;
    }
}
