/*
 * Combine function that gathers two results into one MergedList, first unwrapping Response values
 * to their raw text. Chained calls accumulate: an argument that is already a MergedList is
 * flattened in, so merging [a, b] with c gives [a, b, c].
 */
package com.dx168.framework.dxrpc;

import java.util.Collection;

import rx.functions.Func2;

public class Func2AutoMerge implements Func2 {

    /**
     * Left null by the one-argument constructor, so the first argument, often an earlier merge, is
     * kept as is.
     */
    private Class<?> type1;
    private Class<?> type2;

    public Func2AutoMerge(Class<?> type1, Class<?> type2) {
        this.type1 = type1;
        this.type2 = type2;
    }

    public Func2AutoMerge(Class<?> type2) {
        this(null, type2);
    }

    public Func2AutoMerge() {

    }

    @Override
    public MergedList call(Object o, Object o2) {
        MergedList mergedSet = new MergedList();
        if (o instanceof Response) {
            o = ((Response)o).getResponseString();
        }
        if (o2 instanceof Response) {
            o2 = ((Response)o2).getResponseString();
        }
        if (o instanceof MergedList) {
            mergedSet.addAll((Collection) o);
        } else if (type1 != null && !type1.equals(o.getClass())) {
            // With a target type set and a value of a different class, the text is converted by
            // the shared default converter; with a null type the value is added unchanged.
            mergedSet.add(ResponseConverterFactory.getDefaultConverter().convert(type1, (String) o));
        } else {
            mergedSet.add(o);
        }

        if (o2 instanceof MergedList) {
            mergedSet.addAll((Collection) o2);
        } else if (type2 != null && !type2.equals(o2.getClass())) {
            mergedSet.add(ResponseConverterFactory.getDefaultConverter().convert(type2, (String) o2));
        } else {
            mergedSet.add(o2);
        }

        return mergedSet;
    }
}
