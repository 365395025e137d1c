/*
 * Cycles through a replaceable array of URLs. setUrls swaps in a new array and moves the cursor to
 * a time-derived slot, and next returns the entry at the cursor and advances it, wrapping back to
 * the start.
 */
package com.jaltalor.ad.pool;

import com.StringDecoder;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.StringArrays;

public class RoundRobinList {
    private String[] urls = new String[0];
    private int index = 0;

    public final String name;
    protected RoundRobinList(String name) {
        this.name = name;
    }

    protected void setUrls(String[] value) {
        LogUtils.verbose(name + StringDecoder.decode(new byte[]{}, "") + StringArrays.join(value));
        this.urls = value;
        // Reseeding after the swap keeps the cursor inside the new array, since an old index could
        // be past the end of a shorter one.
        randomizeIndex();
    }

    // Start at a time-based position so that load spreads over the list
    private void randomizeIndex() {
        if (this.urls.length != 0) {
            index = (int)(System.currentTimeMillis() % this.urls.length);
        }
    }

    public int size() {
        return this.urls.length;
    }

    protected boolean isEmpty() {
        return this.urls.length == 0;
    }

    protected int nextIndex() {
        int count = this.urls.length;
        if (count == 0) return 0;

        int i = this.index;
        // Example: with three URLs and index 2, this returns 2 and sets index to 0, so the
        // following call starts again at the first URL.
        this.index = (i + 1) % count;
        return i;
    }

    private String getUrl(int index) {
        return this.urls[index];
    }

    protected String next() {
        return this.urls.length == 0 ? null : getUrl(nextIndex());
    }
}
