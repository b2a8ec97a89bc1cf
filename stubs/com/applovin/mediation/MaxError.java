// Stand-in for the AppLovin MAX SDK, which no registry here serves: why a load or a show failed.
package com.applovin.mediation;

public class MaxError {
    private final String mMessage;

    public MaxError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "MaxError{message=" + mMessage + "}";
    }
}
