/*
 * Declares an empty package-private class with no fields, methods or explicit constructors.
 */
package com.midalin.trade.adapter;

class UnusedAdapterStub {
}
