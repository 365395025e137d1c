/*
 * Lists three analysis events, each with a fixed lower-case name.
 */
package com.jaltalor.analysis;

public enum AnalysisEvent {
    CLOSE("close"), COMPLETE("complete"), ERROR("error");

    public final String eventName;

    AnalysisEvent(String eventName) {
        this.eventName = eventName;
    }
}
