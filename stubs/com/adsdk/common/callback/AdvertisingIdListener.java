// A plain stand-in for the MAN ad SDK's AdvertisingIdListener, which no registry serves.
package com.adsdk.common.callback;

import com.adsdk.common.adid.AdvertisingIdUtil;

public interface AdvertisingIdListener {
    void onReceivedAdvertisingId(AdvertisingIdUtil.AdvertisingIdInfo info);
}
