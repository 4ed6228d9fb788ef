package com.dx168.framework.dxrpc;

import java.util.ArrayList;

/**
 * The results of zipped requests, in the order they were merged (see Func2AutoMerge).
 */
public class MergedList extends ArrayList<Object> {

}
