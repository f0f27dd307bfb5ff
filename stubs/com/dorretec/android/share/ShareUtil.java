// A plain stand-in for the MAN ad SDK's ShareUtil, which no registry serves. It gives the request
// parameters ParamManager asks for: the response format, the device's model, OS version and
// language, and the advertising id (empty when there is none).
package com.dorretec.android.share;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

public class ShareUtil {
    private static final ShareUtil INSTANCE = new ShareUtil();

    public static ShareUtil getInstance() {
        return INSTANCE;
    }

    /** 0 asks for JSON, 1 for XML. */
    public String getResponseFormat(int format) {
        return "i_response_format=" + (format == 1 ? "xml" : "json");
    }

    public String getDeviceInfo(Context context, String adType) {
        return "&i_ad_type=" + adType
                + "&d_model=" + Uri.encode(Build.MODEL)
                + "&d_os_ver=" + Uri.encode(Build.VERSION.RELEASE)
                + "&d_lang=" + Locale.getDefault().getLanguage();
    }

    public String getgoogleAdvertiseID(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return "";
        }
    }
}
