// Stand-in for the HTTP helper library's text callback (the library is not served).
package com.nethttp.request.client.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class TextCallback {
    public abstract void onResponse(String response, int id);

    public abstract void onError(Call call, Response response, Exception e, int id);
}
