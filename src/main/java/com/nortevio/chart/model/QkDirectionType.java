/*
 * Direction with int codes 1, 0 and -1, matching the codes in QkData.type.
 */
package com.nortevio.chart.model;

import android.util.Log;

public enum QkDirectionType {

    UP(1), SHOCK(0), DOWN(-1);
    private static final String TAG = "QkDirectionType";

    public int value;

    QkDirectionType(int value) {
        this.value = value;
    }

    /**
     * Linear search over the constants; an unknown code such as 2 is logged as an error and mapped
     * to DOWN rather than null.
     */
    public static QkDirectionType from(int type) {
        QkDirectionType[] directionTypes = values();
        for (QkDirectionType directionType : directionTypes) {
            if (type == directionType.value) {
                return directionType;
            }
        }
        Log.e(TAG, "transform QkDirectionType error from: " + type);
        return QkDirectionType.DOWN;
    }
}
