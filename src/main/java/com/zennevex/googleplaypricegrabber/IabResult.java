package com.zennevex.googleplaypricegrabber;

// The outcome of a billing call: the service's response code (0 is success) and a message.
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    /**
     * For example, "IabResult: Billing set up (response: 0)".
     */
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
