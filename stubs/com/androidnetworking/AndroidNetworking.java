/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which no registry serves here.
 * Real HTTP: each request runs on its own thread, sends its JSON body as JSON and hands the reply,
 * parsed as a JSONObject, to onResponse on the main thread; a failed request, an HTTP error or an
 * unreadable reply goes to onError. When the system property "orderapi.server" names a server
 * (for example http://localhost:8080), every request goes there with its path and query kept.
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AndroidNetworking {

    public static final String SERVER_PROPERTY = "orderapi.server";

    public static RequestBuilder get(String url) {
        return new RequestBuilder("GET", url);
    }

    public static RequestBuilder post(String url) {
        return new RequestBuilder("POST", url);
    }

    public static RequestBuilder put(String url) {
        return new RequestBuilder("PUT", url);
    }

    public static class RequestBuilder {
        private final String method;
        private final String url;
        private JSONObject body;

        RequestBuilder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public RequestBuilder addJSONObjectBody(JSONObject body) {
            this.body = body;
            return this;
        }

        /**
         * The priority is ignored here and every request starts at once on its own thread. The
         * library schedules requests by priority.
         */
        public RequestBuilder setPriority(Priority priority) {
            return this;
        }

        public Request build() {
            return new Request(method, url, body);
        }
    }

    public static class Request {
        private final String method;
        private final String url;
        private final JSONObject body;

        Request(String method, String url, JSONObject body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }

        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final JSONObject reply = new JSONObject(send());
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(reply);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e instanceof ANError ? (ANError) e : new ANError(e));
                            }
                        });
                    }
                }
            }).start();
        }

        private String send() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                // The library's ANError carries the code and body of an error reply. This one
                // carries only a message.
                throw new ANError("HTTP " + code + " from " + method + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        }
    }

    /** The request's URL, or its path and query on the server that SERVER_PROPERTY names. */
    static String target(String url) throws Exception {
        String server = System.getProperty(SERVER_PROPERTY, "");
        if (server.isEmpty()) {
            return url;
        }
        URL original = new URL(url);
        String file = original.getFile().isEmpty() ? "/" : original.getFile();
        // Trailing slashes of the server are dropped before the path and query are added, so
        // exactly one slash joins them.
        return server.replaceAll("/+$", "") + file;
    }
}
