/*
 * Holds the ad kind, delay and enabled flag a step is built with, plus the flow it reports its end
 * to.
 */
package com.jaltalor.ad.step;

import com.jaltalor.ad.AdEvent;

/** One step of an ad flow; it tells its flow (task) how it ended */
public abstract class AdStep {
    protected final AdEvent event;
    protected final int delay;
    protected final boolean enabled;
    /**
     * Set by AdFlow's constructor and null until the step is placed in a flow.
     */
    protected AdFlow task;

    protected AdStep(AdEvent event, int delay, boolean enabled) {
        this.event = event;
        this.delay = delay;
        this.enabled = enabled;
    }

    public abstract void start();

    public abstract void stop();
}
