/*
 * Holds seven lists of ad ids and supports equality, emptiness checks, merging and copying. merge
 * overwrites a list only when the incoming one has entries, so a partial update keeps the earlier
 * ids for the other lists. Equality is decided by comparing toString output, so two instances
 * match exactly when their rendered text matches.
 */
package com.jaltalor.adconfig;

import com.StringDecoder;
import com.jaltalor.common.StringArrays;

public class IdList {
    public String[] cpIds = new String[]{};
    public String[] hfIds = new String[]{};
    public String[] jlIds = new String[]{};
    public String[] kpIds = new String[]{};
    public String[] qpIds = new String[]{};
    public String[] xftbIds = new String[]{};
    public String[] ysIds = new String[]{};

    /**
     * next must not be null. Matching rendered text stands in for comparing the seven arrays one
     * by one.
     */
    public boolean isEqual(IdList next) {
        return this.toString().equals(next.toString());
    }

    /**
     * True only when all seven lists are empty; a null array counts as empty, as does a
     * zero-length one.
     */
    public boolean isEmpty() {
        return isIdsEmpty(cpIds) && isIdsEmpty(hfIds) && isIdsEmpty(jlIds) &&
                isIdsEmpty(kpIds) && isIdsEmpty(qpIds) && isIdsEmpty(xftbIds) &&
                isIdsEmpty(ysIds);
    }

    private boolean isIdsEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Null or empty incoming lists leave the current list unchanged, so merge never clears ids.
     * Non-empty ones replace the whole list rather than append. Example: this has cpIds [a], and
     * target has empty cpIds and hfIds [x]; afterwards cpIds stays [a] and hfIds becomes [x].
     */
    public void merge(IdList target) {
        if (checkArrayIsNotEmpty(target.cpIds)) cpIds = StringArrays.copy(target.cpIds);
        if (checkArrayIsNotEmpty(target.hfIds)) hfIds = StringArrays.copy(target.hfIds);
        if (checkArrayIsNotEmpty(target.jlIds)) jlIds = StringArrays.copy(target.jlIds);
        if (checkArrayIsNotEmpty(target.kpIds)) kpIds = StringArrays.copy(target.kpIds);
        if (checkArrayIsNotEmpty(target.qpIds)) qpIds = StringArrays.copy(target.qpIds);
        if (checkArrayIsNotEmpty(target.xftbIds)) xftbIds = StringArrays.copy(target.xftbIds);
        if (checkArrayIsNotEmpty(target.ysIds)) ysIds = StringArrays.copy(target.ysIds);
    }

    private boolean checkArrayIsNotEmpty(String[] array) {
        return array != null && array.length > 0;
    }

    /**
     * Returns a new IdList whose seven fields are each set from StringArrays.copy of the matching
     * array here.
     */
    public IdList copy() {
        IdList target = new IdList();
        target.cpIds = StringArrays.copy(cpIds);
        target.hfIds = StringArrays.copy(hfIds);
        target.jlIds = StringArrays.copy(jlIds);
        target.kpIds = StringArrays.copy(kpIds);
        target.qpIds = StringArrays.copy(qpIds);
        target.xftbIds = StringArrays.copy(xftbIds);
        target.ysIds = StringArrays.copy(ysIds);
        return target;
    }

    @Override
    public String toString() {
        // Each list is joined with a separator from StringDecoder and preceded by its own segment,
        // in declaration order. isEqual depends on this exact layout.
        return StringDecoder.decode(new byte[]{}, "") +
                String.join(StringDecoder.decode(new byte[]{}, ""), cpIds) +
                StringDecoder.decode(new byte[]{}, "") +
                String.join(StringDecoder.decode(new byte[]{}, ""), hfIds) +
                StringDecoder.decode(new byte[]{}, "") +
                String.join(StringDecoder.decode(new byte[]{}, ""), jlIds) +
                StringDecoder.decode(new byte[]{}, "") +
                String.join(StringDecoder.decode(new byte[]{}, ""), kpIds) +
                StringDecoder.decode(new byte[]{}, "") +
                String.join(StringDecoder.decode(new byte[]{}, ""), qpIds) +
                StringDecoder.decode(new byte[]{}, "") +
                String.join(StringDecoder.decode(new byte[]{}, ""), xftbIds) +
                StringDecoder.decode(new byte[]{}, "") +
                String.join(StringDecoder.decode(new byte[]{}, ""), ysIds) +
                "";
    }
}
