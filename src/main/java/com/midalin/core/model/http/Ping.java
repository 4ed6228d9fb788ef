/*
 * Empty subclass of BaseResponse that adds no fields or behaviour of its own.
 */
package com.midalin.core.model.http;

public class Ping extends BaseResponse {
}
