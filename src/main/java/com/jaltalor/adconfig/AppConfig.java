/*
 * Plain holder for app identifiers and service URLs: public mutable fields that other code fills
 * directly, plus getters for the protocol and privacy URLs.
 */
package com.jaltalor.adconfig;

import com.StringDecoder;

public class AppConfig {
    public String appId;
    public String mediaId;
    public String umengKey;
    public String tdAppId;
    public String protocolUrl;
    public String privacyUrl;
    public String configUrl;
    public String adActiveUrl;
    public String adStateReportUrl;
    public String slsTokenUrl;
    public String adSourceId;

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    @Override
    public String toString() {
        // Emits all eleven fields in declaration order, each preceded by its own segment from
        // StringDecoder. A null field prints as the text null rather than throwing, because string
        // concatenation converts null. ConfigHolder.toString embeds this text.
        return StringDecoder.decode(new byte[]{}, "") +
                appId +
                StringDecoder.decode(new byte[]{}, "") +
                mediaId +
                StringDecoder.decode(new byte[]{}, "") +
                umengKey +
                StringDecoder.decode(new byte[]{}, "") +
                tdAppId +
                StringDecoder.decode(new byte[]{}, "") +
                protocolUrl +
                StringDecoder.decode(new byte[]{}, "") +
                privacyUrl +
                StringDecoder.decode(new byte[]{}, "") +
                configUrl +
                StringDecoder.decode(new byte[]{}, "") +
                adActiveUrl +
                StringDecoder.decode(new byte[]{}, "") +
                adStateReportUrl +
                StringDecoder.decode(new byte[]{}, "") +
                slsTokenUrl +
                StringDecoder.decode(new byte[]{}, "") +
                adSourceId +
                "";
    }
}
