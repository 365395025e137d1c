/*
 * Holds a temporary credential set: key id, secret, security token and expiry.
 */
package com.jaltalor.analysis;

public class SlsToken {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    /** Seconds */
    public long expiration;
}
