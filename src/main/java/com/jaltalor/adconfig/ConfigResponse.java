/*
 * Holds a config reply: a code, a block of numeric settings with one string, the ad id lists and
 * ufrom. DataToString flattens a settings block into one string, and isDataEqual compares two
 * blocks through that string. copy builds a separate reply, copying the settings field by field
 * and the id lists through IdList.copy.
 */
package com.jaltalor.adconfig;

import com.StringDecoder;

public class ConfigResponse {
    public int code;
    public Data data = new Data();
    public IdList adData = new IdList();
    public String ufrom;

    /**
     * Appends c00 to c14, then ds and b01, in that fixed order, each after a decode() result. A
     * null ds appears as the text null instead of failing, and blocks with equal fields always
     * give equal strings.
     */
    public static String DataToString(Data data) {
        return StringDecoder.decode(new byte[]{}, "") + data.c00 +
                StringDecoder.decode(new byte[]{}, "") + data.c01 +
                StringDecoder.decode(new byte[]{}, "") + data.c02 +
                StringDecoder.decode(new byte[]{}, "") + data.c03 +
                StringDecoder.decode(new byte[]{}, "") + data.c04 +
                StringDecoder.decode(new byte[]{}, "") + data.c05 +
                StringDecoder.decode(new byte[]{}, "") + data.c06 +
                StringDecoder.decode(new byte[]{}, "") + data.c07 +
                StringDecoder.decode(new byte[]{}, "") + data.c08 +
                StringDecoder.decode(new byte[]{}, "") + data.c09 +
                StringDecoder.decode(new byte[]{}, "") + data.c10 +
                StringDecoder.decode(new byte[]{}, "") + data.c11 +
                StringDecoder.decode(new byte[]{}, "") + data.c12 +
                StringDecoder.decode(new byte[]{}, "") + data.c13 +
                StringDecoder.decode(new byte[]{}, "") + data.c14 +
                StringDecoder.decode(new byte[]{}, "") + data.ds +
                StringDecoder.decode(new byte[]{}, "") + data.b01 +
                "";
    }

    /**
     * A null other gives false rather than an exception.
     */
    public boolean isDataEqual(Data other) {
        if (other != null) {
            return DataToString(data).equals(DataToString(other));
        }
        return false;
    }

    /**
     * Assigns each settings field into the fresh Data; ds is shared, being an immutable String.
     */
    public ConfigResponse copy() {
        ConfigResponse result = new ConfigResponse();
        result.code = code;
        result.data.c00 = data.c00;
        result.data.c01 = data.c01;
        result.data.c02 = data.c02;
        result.data.c03 = data.c03;
        result.data.c04 = data.c04;
        result.data.c05 = data.c05;
        result.data.c06 = data.c06;
        result.data.c07 = data.c07;
        result.data.c08 = data.c08;
        result.data.c09 = data.c09;
        result.data.c10 = data.c10;
        result.data.c11 = data.c11;
        result.data.c12 = data.c12;
        result.data.c13 = data.c13;
        result.data.c14 = data.c14;
        result.data.ds = data.ds;
        result.data.b01 = data.b01;
        result.ufrom = ufrom;
        result.adData = adData.copy();
        return result;
    }

    /**
     * Every int starts at 0 except c04, which starts at 1, and ds starts null.
     */
    public static class Data {
        public int c00 = 0;
        public int c01 = 0;
        public int c02 = 0;
        public int c03 = 0;
        public int c04 = 1;
        public int c05 = 0;
        public int c06 = 0;
        public int c07 = 0;
        public int c08 = 0;
        public int c09 = 0;
        public int c10 = 0;
        public int c11 = 0;
        public int c12 = 0;
        public int c13 = 0;
        public int c14 = 0;
        public String ds;
        public int b01 = 0;
    }
}
