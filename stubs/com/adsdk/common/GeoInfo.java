// A plain stand-in for the MAN ad SDK's GeoInfo, which no registry serves. Nothing sets a
// location, so both stay empty.
package com.adsdk.common;

public final class GeoInfo {
    public static String lat = "";
    public static String lon = "";
}
