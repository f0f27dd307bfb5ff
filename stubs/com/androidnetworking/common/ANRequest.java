// A small replacement for Fast Android Networking's ANRequest and its builders, which no registry
// serves. Each request is sent with HttpURLConnection on a background thread (higher priority
// first when several wait); the listener is called on the main thread. When the Java system
// property ench.server is set (host:port or a base URL, e.g. 127.0.0.1:8080), every request goes
// to that server in place of the URL's scheme, host and port, keeping path and query; unset, the
// URL goes out as written.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ANRequest implements Runnable, Comparable<ANRequest> {
    public static final String SERVER_PROPERTY = "ench.server";

    private static final ThreadPoolExecutor EXECUTOR = createExecutor();

    private final String method;
    private final String url;
    private final Map<String, String> bodyParameters;
    private final Priority priority;
    private StringRequestListener stringListener;
    private JSONObjectRequestListener jsonListener;

    ANRequest(String method, String url, Map<String, String> bodyParameters, Priority priority) {
        this.method = method;
        this.url = url;
        this.bodyParameters = bodyParameters;
        this.priority = priority;
    }

    private static ThreadPoolExecutor createExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, "ANRequest");
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public void getAsString(StringRequestListener listener) {
        stringListener = listener;
        EXECUTOR.execute(this);
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        jsonListener = listener;
        EXECUTOR.execute(this);
    }

    @Override
    public int compareTo(ANRequest other) {
        return other.priority.ordinal() - priority.ordinal();
    }

    @Override
    public void run() {
        Object result;
        try {
            String body = fetch();
            result = jsonListener != null ? new JSONObject(body) : body;
        } catch (Exception e) {
            result = e instanceof ANError ? e : new ANError(e);
        }
        final Object answer = result;
        new Handler(Looper.getMainLooper()).post(() -> deliver(answer));
    }

    private void deliver(Object answer) {
        if (answer instanceof ANError) {
            if (jsonListener != null) {
                jsonListener.onError((ANError) answer);
            } else {
                stringListener.onError((ANError) answer);
            }
        } else if (jsonListener != null) {
            jsonListener.onResponse((JSONObject) answer);
        } else {
            stringListener.onResponse((String) answer);
        }
    }

    private String fetch() throws IOException, ANError {
        HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if (bodyParameters != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formBody().getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            if (code >= 400) {
                // Unlike the library's ANError, which keeps the status code and response body in
                // their own fields, this error packs both into its message: a 404 answered with
                // the body "missing" gives the message "HTTP 404 missing".
                throw new ANError("HTTP " + code + " " + text);
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }

    static String target(String url) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        if (!server.contains("://")) {
            server = "http://" + server;
        }
        String file = new URL(url).getFile();
        // Trailing slashes on the server value are cut before the URL's path and query are
        // appended, and a URL with no path gets a single slash. Neither a doubled nor a missing
        // slash can appear where the two meet, unlike the library, which has no such redirect.
        return server.replaceAll("/+$", "") + (file.isEmpty() ? "/" : file);
    }

    private String formBody() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) > 0) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        }
    }

    public static class GetRequestBuilder {
        private final String url;
        private Priority priority = Priority.MEDIUM;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest("GET", url, null, priority);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Priority priority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest("POST", url, bodyParameters, priority);
        }
    }
}
