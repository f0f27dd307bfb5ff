// A plain stand-in for the SK planet T ad SDK's AdListener, which no registry serves.
package com.skplanet.tad;

public interface AdListener {
    void onAdWillLoad();

    void onAdLoaded();

    void onAdFailed(AdRequest.ErrorCode errorCode);

    void onAdPresentScreen();

    void onAdDismissScreen();

    void onAdLeaveApplication();

    void onAdExpanded();

    void onAdExpandClosed();

    void onAdClicked();

    void onAdResizeClosed();

    void onAdResized();
}
