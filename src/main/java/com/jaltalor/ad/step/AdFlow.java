/*
 * Runs a list of steps one after another: start runs the current step, and any end method a step
 * calls moves on to the next one. The constructor gives each step a reference to this flow in its
 * task field. An end reported by a step that is not the current one is ignored, so each step
 * advances the flow at most once.
 */
package com.jaltalor.ad.step;

import com.jaltalor.common.LogUtils;

import java.util.Arrays;
import java.util.List;

/** Runs its steps in order: the first end of a step starts the next one */
public class AdFlow {
    private final List<AdStep> steps;
    /**
     * Index of the running step; it equals steps.size() once every step has ended.
     */
    private int current = 0;

    public AdFlow(List<AdStep> steps) {
        this.steps = steps;
        for (AdStep step : steps) {
            step.task = this;
        }
    }

    public AdFlow(AdStep... steps) {
        // Arrays.asList wraps the array as a fixed-size list.
        this(Arrays.asList(steps));
    }

    /**
     * Starts the step at current, which is the first step only before anything has ended; with an
     * empty list nothing happens.
     */
    public void start() {
        run();
    }

    /**
     * Every StepState, including CANCELLED or BUSY, advances the flow in the same way; only the
     * logged word differs.
     */
    public void setStepState(AdStep step, StepState state) {
        end(step, state.name());
    }

    public void onStepSuccess(AdStep step) {
        end(step, StepState.SUCCESS.name());
    }

    public void onStepFailure(AdStep step) {
        end(step, StepState.FAILED.name());
    }

    public void onStepStopped(AdStep step) {
        end(step, "STOPPED");
    }

    public void onStepFinished(AdStep step) {
        end(step, "FINISHED");
    }

    private void end(AdStep step, String how) {
        // For example, with steps A and B: A ends, current becomes 1 and B starts; a second end
        // from A then finds B current and is dropped.
        if (current >= steps.size() || steps.get(current) != step) return;
        LogUtils.i("ad step " + step.event + " ended: " + how);
        current++;
        run();
    }

    private void run() {
        if (current < steps.size()) {
            // The next step starts inside the previous step's end call, on the same thread.
            steps.get(current).start();
        }
    }
}
