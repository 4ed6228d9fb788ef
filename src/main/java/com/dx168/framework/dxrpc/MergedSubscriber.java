/*
 * Subscriber base for consumers of MergedList, the type Func2AutoMerge returns.
 */
package com.dx168.framework.dxrpc;

import rx.Subscriber;

public abstract class MergedSubscriber extends Subscriber<MergedList> {

}
