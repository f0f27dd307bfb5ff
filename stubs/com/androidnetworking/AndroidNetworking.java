// A small replacement for Fast Android Networking, which no registry serves. Requests go out over
// HttpURLConnection on background threads and answer on the main thread; see ANRequest for the
// ench.server property that sends them to a server on this machine.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
