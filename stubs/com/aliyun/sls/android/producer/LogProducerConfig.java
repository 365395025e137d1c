// Stand-in for the Aliyun SLS producer's config (the SDK is not served): accepts settings, logs the access key id.
package com.aliyun.sls.android.producer;

import android.content.Context;

public class LogProducerConfig {
    /**
     * Ignores every argument, whereas the real config keeps them for sending.
     */
    public LogProducerConfig(Context context, String project, String logstore, String endpoint)
            throws LogProducerException {
    }

    public void setDropDelayLog(int drop) {
    }

    public void setDropUnauthorizedLog(int drop) {
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        android.util.Log.i("LogProducerConfig", "security token reset, access key id " + accessKeyId);
    }
}
