/*
 * Looks up advertising ID info on an AsyncTask worker thread, then hands the result to the
 * listener on the main thread in onPostExecute.
 */
package com.dorretec.android.share;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;

import com.adsdk.common.LogUtil;
import com.adsdk.common.callback.AdvertisingIdListener;
import com.adsdk.common.adid.AdvertisingIdUtil;

/**
 * 광고식별자를 획득할때 사용하는 쓰레드
 */
@TargetApi(3)
public class GetAdvertisingIdTask extends AsyncTask<Void, Integer, AdvertisingIdUtil.AdvertisingIdInfo> {

    private Context context;
    private AdvertisingIdListener listener;

    public GetAdvertisingIdTask(Context context, AdvertisingIdListener callback) {
        this.context = context;
        this.listener = callback;
    }

    @Override
    protected AdvertisingIdUtil.AdvertisingIdInfo doInBackground(Void... params) {
        AdvertisingIdUtil.AdvertisingIdInfo idInfo = null;

        // Any exception is logged and swallowed, leaving idInfo null, so the listener receives
        // null on failure.
        try {
            idInfo = AdvertisingIdUtil.getAdvertisingIdInfo(context);

        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }

        return idInfo;
    }

    @Override
    protected void onPostExecute(AdvertisingIdUtil.AdvertisingIdInfo idInfo) {
        super.onPostExecute(idInfo);

        // The listener must be non-null, and it is called even when idInfo is null.
        listener.onReceivedAdvertisingId(idInfo);
    }
}
