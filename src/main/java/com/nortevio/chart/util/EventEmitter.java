/*
 * Publish-subscribe hub: listeners are stored per subscriber object (the group) and then per event
 * key, and emit calls, on the caller's thread, every listener registered for that key in any
 * group. Groups and keys are compared by equals and hashCode, so unregister with the same group
 * object drops all of its listeners at once. getDefault shares one instance, and the concurrent
 * maps and copy-on-write lists let registration run while an emit is iterating.
 */
package com.nortevio.chart.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventEmitter {
    private static final EventEmitter defaultInstance = new EventEmitter();
    private Map<Object, Map<EventKey, List<OnEventListener>>> mGroupMap = new ConcurrentHashMap<>();

    public static EventEmitter getDefault() {
        return defaultInstance;
    }

    /**
     * 注册订阅者，程序退出一定要反注册，否则可能会造成内存泄漏
     * 订阅者可以是任何对象，同一订阅者注册的事件统一放到同一组中。
     * 订阅者可以注册到不同的事件上，并且可以指定多个监听器。同一事件上重复添加的相同监听器会被过滤掉。
     *
     * @param group    订阅者
     * @param event    订阅事件
     * @param listener 监听器
     */
    public void register(Object group, EventKey event, OnEventListener listener) {
        if (group == null) {
            throw new IllegalArgumentException("group can not be null!");
        }
        if (event == null) {
            throw new IllegalArgumentException("event can not be null!");
        }
        // A null listener is ignored without error, whereas a null group or event throws.
        if (listener != null) {
            Map<EventKey, List<OnEventListener>> listenerMap = mGroupMap.get(group);
            if (listenerMap == null) {
                listenerMap = new ConcurrentHashMap<>();
                mGroupMap.put(group, listenerMap);
            }
            List<OnEventListener> listenerSet = listenerMap.get(event);
            if (listenerSet == null) {
                // ConcurrentHashMap 与 CopyOnWriteArrayList 结合使用，保证可以同时注册和发布事件。
                listenerSet = new CopyOnWriteArrayList<>();
                listenerMap.put(event, listenerSet);
            }

            // Duplicates are found with equals, so the same listener added twice on one event runs
            // once per emit, while the same listener in two groups runs twice.
            if (!listenerSet.contains(listener)) {
                listenerSet.add(listener);
            }
        }
    }

    /**
     * 反注册订阅者，一个订阅者下所有已经注册的事件全部删除
     */
    public void unregister(Object group) {
        mGroupMap.remove(group);
    }

    public void emit(EventKey event) {
        emit(event, null);
    }

    /**
     * 发布相关执行的事件，不存在则不会发布
     */
    public synchronized void emit(EventKey event, Object data) {
        if (event == null) {
            throw new IllegalArgumentException("event can not be null!");
        }
        // Order across groups follows the map's iteration order; within a group, listeners run in
        // registration order. A listener that throws stops the rest of this emit.
        for (Map.Entry<Object, Map<EventKey, List<OnEventListener>>> entry : mGroupMap.entrySet()) {
            Map<EventKey, List<OnEventListener>> listenerMap = entry.getValue();
            if (listenerMap != null) {
                List<OnEventListener> listenerSet = listenerMap.get(event);
                if (listenerSet != null) {
                    for (OnEventListener lis : listenerSet) {
                        lis.onEvent(event, data);
                    }
                }
            }
        }
    }

    public interface OnEventListener {
        void onEvent(EventKey event, Object data);
    }

    public interface EventKey {
        String getDesc();
    }
}
