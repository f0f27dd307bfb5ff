// A plain stand-in for the InMobi SDK's InMobiAdRequestStatus, which no registry serves.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
