/*
 * Lists the ways a step's end can be reported through setStepState.
 */
package com.jaltalor.ad.step;

public enum StepState {
    SUCCESS, FAILED, CANCELLED, BUSY
}
