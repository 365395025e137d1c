// Stand-in for the HTTP helper library (the library is not served): a small string POST over OkHttp, answers on the main looper.
package com.nethttp.request.client;

import android.os.Handler;
import android.os.Looper;
import com.nethttp.request.client.callback.TextCallback;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequests {
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class PostStringBuilder {
        private String url;
        private String content;
        private MediaType mediaType;

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url, content, mediaType);
        }
    }

    public static class RequestCall {
        private final String url;
        private final String content;
        private final MediaType mediaType;
        private long connTimeout = 10_000;
        private long readTimeout = 10_000;
        private long writeTimeout = 10_000;

        RequestCall(String url, String content, MediaType mediaType) {
            this.url = url;
            this.content = content;
            this.mediaType = mediaType;
        }

        public RequestCall connTimeout(long ms) {
            connTimeout = ms;
            return this;
        }

        public RequestCall readTimeout(long ms) {
            readTimeout = ms;
            return this;
        }

        public RequestCall writeTimeout(long ms) {
            writeTimeout = ms;
            return this;
        }

        public void execute(TextCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            Request request;
            try {
                RequestBody body = RequestBody.create(content == null ? "" : content, mediaType);
                request = new Request.Builder().url(url).post(body).build();
            } catch (Exception e) {
                main.post(() -> callback.onError(null, null, e, 0));
                return;
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(call, null, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (response) {
                        if (!response.isSuccessful()) {
                            IOException e = new IOException("HTTP " + response.code());
                            main.post(() -> callback.onError(call, response, e, 0));
                            return;
                        }
                        String text = response.body() == null ? "" : response.body().string();
                        main.post(() -> callback.onResponse(text, 0));
                    } catch (IOException e) {
                        main.post(() -> callback.onError(call, response, e, 0));
                    }
                }
            });
        }
    }
}
