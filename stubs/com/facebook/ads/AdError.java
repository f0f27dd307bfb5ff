// A plain stand-in for the Facebook Audience Network SDK's AdError, so the banner code runs without the SDK.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
