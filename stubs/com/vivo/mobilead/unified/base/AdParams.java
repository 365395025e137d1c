// Stand-in for the vivo ad SDK's ad parameters (the SDK is not served): carries the position id.
package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdParams {
    private final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    /** How the stand-in ads load: ready later, or failed for an empty position id */
    public void load(Consumer<VivoAdError> failed, Runnable ready) {
        // Unlike the real SDK, which fetches ads from its servers, nothing is fetched; only empty
        // ids fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (positionId == null || positionId.isEmpty()) {
                failed.accept(new VivoAdError(-1, "empty position id"));
            } else {
                ready.run();
            }
        });
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
