// A plain stand-in for the SK planet T ad SDK's AdRequest, which no registry serves.
package com.skplanet.tad;

public class AdRequest {
    public enum ErrorCode {
        NO_AD
    }
}
