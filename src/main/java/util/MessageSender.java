package util;

import android.content.Context;
import android.os.Bundle;

import companion.CompanionTransport;
import logging.Logger;

/**
 * Sends messages to the companion app on the phone. Each message is a Bundle whose "msgId" names
 * the request.
 */
public class MessageSender {
    public static void send(Context context, Bundle bundle) {
        Logger.debug("MessageSender", "send msgId:" + bundle.getString("msgId"));
        CompanionTransport.send(context, new Bundle(bundle));
    }
}
