/*
 * Checks the banner ad request ParamManager builds: its fields are packed into an encrypted m_i
 * parameter followed by e_version=2, and the test decrypts them with SecurityUtil to read each
 * one. It also covers when the stored package group is sent, which depends on a pkg_flag in the
 * man_track preferences. It further depends on a group saved under a key built from the publisher,
 * media and section arguments.
 */
package com.dorretec.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.adsdk.common.SecurityUtil;
import com.dorretec.android.share.Track;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParamManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theBannerRequestCarriesItsFieldsEncrypted() throws Exception {
        // As the assertions read back, the arguments include age "30", ml id "ml7", publisher,
        // media and section, rich flag "1", then width "320" and height "50"; the other arguments
        // are passed but not checked.
        String request = new ParamManager(context).getParamBanner("30", "a@b.example", "ml7", "M",
                "pub1", "med2", "sec3", "1", "", "320", "50");
        assertTrue(request, request.startsWith("/?m_i=") && request.endsWith("&e_version=2"));
        Map<String, String> fields = fields(request);
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).getId(), fields.get("d_adid"));
        assertEquals("3", fields.get("d_os_index"));
        assertEquals("320", fields.get("i_banner_w"));
        assertEquals("50", fields.get("i_banner_h"));
        assertEquals("30", fields.get("u_age"));
        assertEquals("ml7", fields.get("u_ml_id"));
        assertEquals("1", fields.get("i_rich_flag"));
        assertEquals("1", fields.get("i_ad_type"));
        assertEquals("json", fields.get("i_response_format"));
        assertEquals("pub1", fields.get("a_publisher"));
        assertEquals("sec3", fields.get("a_section"));
        assertEquals("0", fields.get("i_pkg_ag_flag"));
        // Only the request id's 32-character length is checked, since its value differs from
        // request to request.
        assertEquals(32, fields.get("i_request_id").length());
    }

    @Test
    public void thePackageGroupIsSentOnlyOnceThePackageListCame() throws Exception {
        Track track = new Track();
        track.savePreferences(context, "ad_group_nopub1med2sec3", "g9");
        ParamManager manager = new ParamManager(context);
        // Without pkg_flag the group is not sent, the flag field is "0", and the saved group is
        // cleared to "".
        String withoutList = manager.getParamBanner("", "", "", "", "pub1", "med2", "sec3", "", "", "1", "1");
        assertEquals("0", fields(withoutList).get("i_pkg_ag_flag"));
        assertEquals("", track.getPreferences(context, "ad_group_nopub1med2sec3"));

        // With pkg_flag true and the group saved again, the next request carries flag "1" and
        // group "g9"; an empty rich-flag argument leaves i_rich_flag out entirely.
        context.getSharedPreferences("man_track", Context.MODE_PRIVATE).edit().putBoolean("pkg_flag", true).commit();
        track.savePreferences(context, "ad_group_nopub1med2sec3", "g9");
        Map<String, String> fields = fields(manager.getParamBanner("", "", "", "", "pub1", "med2", "sec3", "", "", "1", "1"));
        assertEquals("1", fields.get("i_pkg_ag_flag"));
        assertEquals("g9", fields.get("i_pkg_ag_list"));
        assertEquals(null, fields.get("i_rich_flag"));
    }

    /** The fields of the encrypted m_i part, as the ad server reads them. */
    private static Map<String, String> fields(String request) {
        // Takes the text between "/?m_i=" and "&e_version=", decrypts it, splits it at each '&',
        // and cuts each name=value pair at its first '=' so a value may itself contain '='.
        String mi = request.substring("/?m_i=".length(), request.indexOf("&e_version="));
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : SecurityUtil.decrypt(mi).split("&")) {
            int eq = pair.indexOf('=');
            fields.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return fields;
    }
}
