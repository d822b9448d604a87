package com.startapp.android.publish.adsCommon;

/** Stand-in for the StartApp ad that an ad listener is told about: here, why it failed. */
public class Ad {
    private final String errorMessage;

    public Ad(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
