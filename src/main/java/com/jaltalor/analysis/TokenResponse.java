/*
 * Holds a token reply: a code, the credentials and the server's time.
 */
package com.jaltalor.analysis;

public class TokenResponse {
    public int code;
    public SlsToken token = new SlsToken();
    /** Seconds */
    public long serverTime;
}
