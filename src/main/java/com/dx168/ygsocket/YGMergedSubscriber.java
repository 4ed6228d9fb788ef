/*
 * Reduces a merged result list to one result code. onNext takes the ret and msg of the first item
 * whose ret is non-zero, or 0 and "" when every item succeeds or the list is null or empty. It
 * then posts the abstract three-argument onNext to the facade's UI handler.
 */
package com.dx168.ygsocket;

import com.dx168.framework.dxrpc.MergedList;
import com.dx168.framework.dxrpc.MergedSubscriber;

/**
 * 交易订阅合并的订阅者
 */
public abstract class YGMergedSubscriber extends MergedSubscriber {

    @Override
    public final void onNext(MergedList mergedList) {
        if (mergedList == null) {
            mergedList = new MergedList();
        }
        int code = 0;
        String msg = "";
        // Example: for items with ret 0, 5 and 7, the result is code 5 with the second item's msg.
        // An item that cannot be parsed counts as ret -1, because getResCode returns -1 on
        // failure.
        for (Object obj : mergedList) {
            try {
                int resCode = YGProtocolUtil.getResCode(obj);
                if (resCode != 0) {
                    code = resCode;
                    msg = YGProtocolUtil.getErrorMsg(obj);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                final Exception finalE = e;
                // An exception here is rethrown on the UI thread wrapped in a RuntimeException, so
                // it surfaces there rather than being swallowed.
                YGFacade.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        throw new RuntimeException(finalE);
                    }
                });
            }
        }
        final int finalCode = code;
        final String finalMsg = msg;
        final MergedList finalMergedList = mergedList;
        YGFacade.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                onNext(finalCode, finalMsg, finalMergedList);
            }
        });
    }

    public abstract void onNext(int resCode, String errorMsg, MergedList mergedList);
}
