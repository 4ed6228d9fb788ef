/*
 * Keeps a process-wide map of named on/off switches that YtxLog checks before printing
 * function-tagged log calls. A name that was never set counts as on, so only an explicit false
 * silences a function.
 */
package com.nortevio.logutil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录各类log的开关。
 * 使用统一函数来控制log打印还是不打印
 */

public class LogFunctionSwitch {

    /**
     * Held through a SoftReference, but the map is also strongly referenced below, so it is
     * never cleared and every set is kept.
     */
    private static final Map<String, Boolean> SWITCH_MAP = new HashMap<String, Boolean>();
    private static SoftReference<Map<String,Boolean>> FUNCTION_SWITCH = new SoftReference<Map<String, Boolean>>(SWITCH_MAP);

    /**
     * Setting a name again overwrites its previous value, and a null name is stored as the HashMap
     * null key.
     */
    public static void setFunctionSwitch(String functionName,boolean isOpen) {
        if (FUNCTION_SWITCH != null && FUNCTION_SWITCH.get() != null)
            FUNCTION_SWITCH.get().put(functionName,isOpen);
    }

    /**
     * Removing a name returns it to the default of on.
     */
    public static void removeFunctionSwitch(String functionName) {
        if (FUNCTION_SWITCH != null && FUNCTION_SWITCH.get() != null) {
            if (FUNCTION_SWITCH.get().containsKey(functionName))
                FUNCTION_SWITCH.get().remove(functionName);
        }
    }

    /**
     * Unknown names and a missing map both yield true. A stored value is never null, because
     * setFunctionSwitch takes a primitive, so the unboxing on return cannot fail.
     */
    public static boolean isOn(String functionName) {
        if (FUNCTION_SWITCH != null && FUNCTION_SWITCH.get() != null){
            if(!FUNCTION_SWITCH.get().containsKey(functionName)){
                return true;
            }
            return FUNCTION_SWITCH.get().get(functionName);
        }
        return true;
    }
}
