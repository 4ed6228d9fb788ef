/*
 * Empty class holding no state or behaviour beyond the default constructor.
 */
package com.dx168.epmyg.bean;

public class packageinfo {
}
