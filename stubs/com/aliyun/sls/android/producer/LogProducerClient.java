// Stand-in for the Aliyun SLS producer's client (the SDK is not served): logs each record locally and reports it sent.
package com.aliyun.sls.android.producer;

import java.util.UUID;

public class LogProducerClient {
    // held while the client lives, as a producer client holds its config; SlsAnalytics keeps it only weakly
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        this.config = config;
        this.callback = callback;
    }

    public void addLog(Log log) {
        String text = log.toString();
        android.util.Log.i("LogProducerClient", text);
        if (callback != null) {
            // This stub calls back at once on the caller's thread. The real producer calls back
            // only after sending.
            callback.onCall(0, UUID.randomUUID().toString(), null, text.length(), text.length());
        }
    }
}
