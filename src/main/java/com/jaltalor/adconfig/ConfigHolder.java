/*
 * Pairs one AppConfig with one IdList, both created at construction so neither field starts null.
 */
package com.jaltalor.adconfig;

import com.StringDecoder;

public class ConfigHolder {
    public AppConfig appData = new AppConfig();
    public IdList adData = new IdList();

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, "") + appData +
                StringDecoder.decode(new byte[]{}, "") + adData +
                "";
    }
}
