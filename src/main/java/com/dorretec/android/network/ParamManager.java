/*
 * Builds the query strings the SDK sends to its ad server. Every builder starts from
 * getParamStart, which holds the advertising ID, and then appends its own fields. The whole plain
 * string is passed through getSecurityParam and wrapped as "/?m_i=<encrypted>", followed by an
 * e_version field that is not encrypted. The ad request builders differ only in their leading
 * fields, their adType code and their response format index, and all of them finish in
 * commonParam, which reads and may clear the stored ad_group_no preference. The Context given at
 * construction feeds the advertising ID, device info and preference lookups, so it must be set
 * before any builder runs.
 */
package com.dorretec.android.network;

import android.content.Context;

import com.adsdk.common.GeoInfo;
import com.adsdk.common.LogUtil;
import com.adsdk.common.RequestIdUtil;
import com.adsdk.common.SecurityUtil;
import com.dorretec.android.share.AdInfoKey;
import com.dorretec.android.share.InterBannerKey;
import com.dorretec.android.share.ShareUtil;
import com.dorretec.android.share.Track;

public class ParamManager implements AdInfoKey, InterBannerKey {

    /**
     * Used for the advertising ID, device info and preference reads and writes; it can be replaced
     * through setContext.
     */
    private Context context;

    public ParamManager(Context context) {
        setContext(context);
    }


    /*
     * 인자값 암호화 및 복호화
     */
    public String getSecurityParam(String noSecParam) {

        // The returned value is only the SecurityUtil.encrypt result; the decrypt call below only
        // feeds a debug log.
        LogUtil.debug(">>>암호화 적용 전 :" + noSecParam + "\n\n");
        String securityParam = SecurityUtil.encrypt(noSecParam);
        LogUtil.debug(">>>암호화 :" + securityParam + "\n\n");

        LogUtil.debug(">>>복호화 :" + SecurityUtil.decrypt(securityParam) + "\n\n");

        return securityParam;
    }


    /*
    * init정보를 서버로 전송하기 위해 파라미터를 문자열로 만든다.
    */
    public String getParamInitInfo() {
        LogUtil.debug("getParamInitInfo");

        // Plain payload before encryption, for example "d_adid=<id>&d_os_index=3&<format
        // fragment>", where the fragment comes from ShareUtil with format index 0.
        StringBuilder param = new StringBuilder(getParamStart())
                .append("&d_os_index=" + "3")
                .append("&" + ShareUtil.getInstance().getResponseFormat(0));//XML,JSON,Image선택

        // Only the m_i value is encrypted; e_version is appended after it in readable form.
        param = new StringBuilder("/?m_i=" + getSecurityParam(param.toString()))
                .append("&e_version=" + "2");

        return param.toString();
    }

    /*
    * pkglist 정보를 서버로 전송하기 위해 파라미터를 문자열로 만든다.
    */
    public String getParamPkgList(String pub, String med) {
        LogUtil.debug("getParamPkgList");

        // Same payload as the init request plus publisher and media IDs, which are appended as
        // given without URL encoding.
        StringBuilder param = new StringBuilder(getParamStart())
                .append("&d_os_index=" + "3")
                .append("&" + ShareUtil.getInstance().getResponseFormat(0)) //XML,JSON,Image선택
                .append("&a_publisher=" + pub)
                .append("&a_media=" + med);

        param = new StringBuilder("/?m_i=" + getSecurityParam(param.toString()))
                .append("&e_version=" + "2");

        return param.toString();
    }

    /*
    * 플레이어 트래킹 정보를 서버로 전송하기 위해 파라미터를 문자열로 만든다.
    */
    public String getParamPlayer(String trackingKey, String cmp, String category, String pub, String med, String sec) {
        // A fresh request ID is made on each call, and the device info string for code "4" is
        // glued directly onto it inside i_request_id.
        String reqID = RequestIdUtil.create();
        String deviceInfo = ShareUtil.getInstance().getDeviceInfo(getContext(), "4");

        StringBuilder param = new StringBuilder(getParamStart())
                .append("&d_os_index=" + "3") // 고정값
                .append("&i_video_category=" + category)                                //동영상 카테고리 정보
                .append("&i_request_id=" + reqID + deviceInfo)
                .append("&a_publisher=" + pub)
                .append("&a_media=" + med)
                .append("&a_section=" + sec)
                .append("&" + ShareUtil.getInstance().getResponseFormat(0)); //XML,JSON,Image선택

        // The path begins with trackingKey followed by cmp. e_version is "2" only when trackingKey
        // is blank after trimming; otherwise the field is sent with an empty value. A null
        // trackingKey throws at trim.
        param = new StringBuilder("/" + trackingKey + cmp + "/?m_i=" + getSecurityParam(param.toString()))
                .append("&e_version=" + ("".equals(trackingKey.trim()) ? "2" : ""));

        return param.toString();
    }


    /*
    * ssp 광고 관련 url 조합
    */
    public String getParamSSP(String age, String email, String mlID, String gender, String pub, String med, String sec, String rich, String extParam, String bannerWidth, String bannerHeight) {
        // This code reaches getDeviceInfo through commonParam, so it decides which device info
        // string is attached.
        String adType = "6";

        StringBuilder param = new StringBuilder(getParamStart())
                .append("&i_banner_w=" + bannerWidth)                                       //배너의 x축 사이즈
                .append("&i_banner_h=" + bannerHeight);                                      //배너의 y축 사이즈

        // Uses format index 0; rich is forwarded as given, so an empty rich leaves out
        // i_rich_flag.
        return commonParam(param, age, email, mlID, gender, pub, med, sec, adType, rich, extParam, 0);
    }

    /*
    * 인터스티셜 광고 관련 url 조합
    */
    public String getParamInterstitial(String age, String email, String mlID, String gender, String pub, String med, String sec, String extParam, String bannerWidth, String bannerHeight, boolean intermulti) {
        // The interstitial request always sends rich "0", so i_rich_flag is always present here.
        String rich = "0";
        String adType = "2";

        StringBuilder param = new StringBuilder(getParamStart());
        param.append("&i_banner_w=" + bannerWidth);                                       //배너의 x축 사이즈
        param.append("&i_banner_h=" + bannerHeight);    //배너의 y축 사이즈
        // i_inter_multi is always sent, as either Y or N.
        if (intermulti) {

            param.append("&i_inter_multi=" + "Y");   //전면형 Y
        } else {

            param.append("&i_inter_multi=" + "N");     //전면형 일반
        }


        return commonParam(param, age, email, mlID, gender, pub, med, sec, adType, rich, extParam, 0);

    }

    /*
    * 배너 광고 관련 url 조합
    */
    public String getParamBanner(String age, String email, String mlID, String gender, String pub, String med, String sec, String rich, String extParam, String bannerWidth, String bannerHeight) {
        String adType = "1";

        StringBuilder param = new StringBuilder(getParamStart())
                .append("&i_banner_w=" + bannerWidth)                                       //배너의 x축 사이즈
                .append("&i_banner_h=" + bannerHeight);                                      //배너의 y축 사이즈

        return commonParam(param, age, email, mlID, gender, pub, med, sec, adType, rich, extParam, 0);
    }

    /*
    * 3D 광고 관련 url 조합
    */

    public String getParam3D(String age, String email, String mlID, String gender, String pub, String med, String sec, String rich, String extParam) {
        String adType = "5";

        // 3D requests carry no banner size fields before the common part.
        StringBuilder param = new StringBuilder(getParamStart());

        return commonParam(param, age, email, mlID, gender, pub, med, sec, adType, rich, extParam, 0);
    }

    /*
    * 엔딩페이지 광고 관련 url 조합
    */
    public String getParamEnding(String age, String email, String mlID, String gender, String pub, String med, String sec, String rich, String extParam, String bannerWidth, String bannerHeight) {
        String adType = "3";

        StringBuilder param = new StringBuilder(getParamStart())
                .append("&i_banner_w=" + bannerWidth)                                       //배너의 x축 사이즈
                .append("&i_banner_h=" + bannerHeight);                                      //배너의 y축 사이즈

        return commonParam(param, age, email, mlID, gender, pub, med, sec, adType, rich, extParam, 0);
    }



    /*
     * 동영상 광고 관련 url 조합
	 */
    public String getParamVideo(String age, String email, String mlID, String gender, String categoryTitle, String category, String vcode, String pub, String med, String sec, String extParam) {
        String adType = "4";
        // When categoryTitle is non-empty, category is sent twice, once under i_video_category and
        // once under the caller's key. For example, categoryTitle "genre" with category "7" gives
        // "&i_video_category=7&genre=7".
        String extCatString = !"".equals(categoryTitle) ? "&" + categoryTitle + "=" + category : "";

        StringBuilder param = new StringBuilder(getParamStart())
                .append("&i_video_category=" + category + extCatString) //동영상 카테고리 정보
                .append("&m_vcode=" + vcode);

        // rich is passed as "", so no i_rich_flag is added, and format index 0 is used.
        return commonParam(param, age, email, mlID, gender, pub, med, sec, adType, "", extParam, 0);
    }

    /*
     * ssp 비디오 광고 관련 url 조합
	 */
    public String getParamSSPVideo(String age, String email, String mlID, String gender, String categoryTitle, String category, String vcode, String pub, String med, String sec, String extParam) {
        String adType = "4";
        String extCatString = !"".equals(categoryTitle) ? "&" + categoryTitle + "=" + category : "";

        StringBuilder param = new StringBuilder(getParamStart())
                .append("&i_video_category=" + category + extCatString) //동영상 카테고리 정보
                .append("&m_vcode=" + vcode);

        // Differs from getParamVideo only by passing response format index 1.
        return commonParam(param, age, email, mlID, gender, pub, med, sec, adType, "", extParam, 1);
    }

    /*
    * 서버로 전송할 파라미터를 만든다.
    */
    private String commonParam(StringBuilder param, String age, String email, String mlID, String gender, String pub, String med, String sec, String adType, String rich, String extParam, int responseFormat) {
        // The ad_group_no preference key is "ad_group_no" followed by pub, med and sec, so each
        // publisher, media and section combination has its own stored value.
        Track track = new Track();

        // 패키지 리스트 수신 여부
        boolean pkgListReceived = track.getAppPreferencesBoolean(getContext(), "pkg_flag");
        // Without the package list flag, the stored group for this placement is overwritten with
        // an empty string before it is read.
        if (!pkgListReceived) {
            // 패키지 리스트를 받지 못했다면 ad_group_no 값을 비운다
            track.savePreferences(getContext(), "ad_group_no" + pub + med + sec, "");
        }

        LogUtil.debug("★★★★★★★★★★★★★★★★★★★★★★★★★★★★");
        LogUtil.debug("★ pub ★ " + pub);
        LogUtil.debug("★ med ★ " + med);
        LogUtil.debug("★ sec ★ " + sec);
        LogUtil.debug("★★★★★★★★★★★★★★★★★★★★★★★★★★★★");
        LogUtil.debug("★ pkgflag  ★ " + pkgListReceived);
        LogUtil.debug("★ ad_group_no  [" + pub + " , " + med + " , " + sec + "] ★ " + track.getPreferences(getContext(), "ad_group_no" + pub + med + sec));
        LogUtil.debug("★★★★★★★★★★★★★★★★★★★★★★★★★★★★");


        // The group is read only when the flag is set, and agree is "1" only if that group is
        // non-empty. With the flag set and group "12", the request sends i_pkg_ag_flag=1 and
        // i_pkg_ag_list=12<deviceInfo>; with the flag unset, it sends 0 and the list holds only
        // the device info.
        String adGroup = pkgListReceived ? track.getPreferences(getContext(), "ad_group_no" + pub + med + sec) : "";
        String agree = pkgListReceived && adGroup.length() > 0 ? "1" : "0";      //1 : 동의,  0  :  동의안함

        // The device info string depends on adType and is appended after the group in
        // i_pkg_ag_list.
        String deviceInfo = ShareUtil.getInstance().getDeviceInfo(getContext(), adType);

        param.append("&d_os_index=" + "3"); // 고정값
        param.append("&u_age=" + age);
        param.append("&m2_ml_email=" + email);
        param.append("&u_ml_id=" + mlID);
        param.append("&u_gender=" + gender);
        // Coordinates are read from static GeoInfo fields at the moment the request is built.
        param.append("&d_geo_lat=" + GeoInfo.lat);
        param.append("&d_geo_lon=" + GeoInfo.lon);
        param.append("&i_request_id=" + RequestIdUtil.create());
        param.append("&i_pkg_ag_flag=" + agree);
        param.append("&i_pkg_ag_list=" + adGroup + deviceInfo);   // 동의해야만 전송 패키지 리스트

        // i_rich_flag값이 없으면 파라미터 안붙임
        if (!rich.equals("")) {
            param.append("&i_rich_flag=" + rich);
        }

        // 파라미터 구분자 : XML, JSON, Image
        param.append("&" + ShareUtil.getInstance().getResponseFormat(responseFormat));

        param.append("&a_publisher=" + pub);
        param.append("&a_media=" + med);
        param.append("&a_section=" + sec);

        // Same wrapping as the other builders: only the accumulated payload is encrypted.
        param = new StringBuilder("/?m_i=" + getSecurityParam(param.toString())).append("&e_version=" + "2");

        return param.toString();
    }

    /*
    * 공통으로 들어가는 파라미터의 시작 부분을 만든다.
    */
    private String getParamStart() {
        // The payload starts with d_adid and no leading "&", which is why every later field begins
        // with "&".
        return new StringBuilder("d_adid=" + ShareUtil.getInstance().getgoogleAdvertiseID(getContext())).toString();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
