/*
 * Holds one process-wide pool of backup URLs. Callers get it through getInstance and pass it
 * arrays, which the inherited round-robin logic cycles through.
 */
package com.jaltalor.ad.pool;

import com.StringDecoder;

public class BackupUrlPool extends RoundRobinList {
    private static final String DEFAULT_NAME = StringDecoder.decode(new byte[]{}, "");
    private static final BackupUrlPool INSTANCE = new BackupUrlPool();

    private BackupUrlPool() {
        super(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void setUrls(String[] urls) {
        super.setUrls(urls);
    }

    public static BackupUrlPool getInstance() {
        return INSTANCE;
    }
}
