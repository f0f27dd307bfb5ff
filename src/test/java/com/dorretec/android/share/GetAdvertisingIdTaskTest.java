/*
 * Checks under Robolectric that GetAdvertisingIdTask hands its listener the same advertising id
 * that AdvertisingIdClient reports for the application context.
 */
package com.dorretec.android.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.adsdk.common.adid.AdvertisingIdUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetAdvertisingIdTaskTest {

    @Test
    public void theListenerGetsTheAdvertisingId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda store the result, since a lambda can only capture
        // effectively final locals.
        final AdvertisingIdUtil.AdvertisingIdInfo[] received = new AdvertisingIdUtil.AdvertisingIdInfo[1];
        GetAdvertisingIdTask task = new GetAdvertisingIdTask(context, info -> received[0] = info);
        task.execute();
        // get() blocks until the task's background work is done, and idling the main looper then
        // runs anything the task posted there, so received[0] is filled before the assertion reads
        // it.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).getId(), received[0].getId());
    }
}
