/*
 * Pulls a numeric PIN out of an incoming SMS and passes it to a listener. The bodies of all parts
 * in the broadcast are joined, read through Telephony.Sms.Intents on API 19 and later and from the
 * raw "pdus" extra below that level. The first "PIN is <digits>" match is found and only its
 * digits are handed to listener.onTextReceived. Any failure during matching or delivery is
 * swallowed.
 */
package com.ixreren.activeUser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            StringBuilder body = new StringBuilder();

            if (android.os.Build.VERSION.SDK_INT >= 19) {

                // Parts are appended in order, so a message split into several parts is searched
                // as one body.
                for (SmsMessage smsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    String body2 = smsMessage.getDisplayOriginatingAddress();
                    body.append(smsMessage.getMessageBody());
                }

            } else {
                Bundle bundle = intent.getExtras();
                SmsMessage[] msgs;

                // Without extras the body stays empty, and the pattern search below then finds
                // nothing and returns.
                if (bundle != null) {
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    if (pdus == null) {
                        return;
                    }

                    msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        body.append(msgs[i].getMessageBody());
                    }

                    String strMessage = msgs[0].getOriginatingAddress();
                }
            }

            try {
                String contents = body.toString();

                // For example, "Your PIN is 4821." matches "PIN is 4821", and the second pattern
                // then takes "4821" from it.
                Matcher matcher = Pattern.compile("PIN is \\d+").matcher(contents);
                if (!matcher.find()) {
                    return;
                }

                String contents2 = matcher.group();
                matcher = Pattern.compile("\\d+").matcher(contents2);
                if (!matcher.find()) {
                    return;
                }

                // If no listener is set, the call throws inside the try and the PIN is dropped
                // silently.
                listener.onTextReceived(matcher.group());
            }catch(Exception e) {
                //silently fail
            }
        }
    }

    /**
     * Receives only the digit string, never the full message.
     */
    public interface Listener {
        void onTextReceived(String text);
    }

    /**
     * Must be assigned by whoever creates this receiver before a matching SMS arrives.
     */
    public Listener listener;
}
