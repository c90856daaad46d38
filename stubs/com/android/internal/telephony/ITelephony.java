/*
 * Stand-in of the hidden platform interface com.android.internal.telephony.ITelephony, with only the
 * member that PhoneReceiver calls (endCall). The platform hands out the real one; android-all 15's
 * copy no longer declares endCall.
 */
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall();
}
