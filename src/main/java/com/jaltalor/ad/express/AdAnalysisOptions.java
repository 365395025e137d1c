/*
 * Holds one enabled flag, which only its setter writes.
 */
package com.jaltalor.ad.express;

public class AdAnalysisOptions {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
