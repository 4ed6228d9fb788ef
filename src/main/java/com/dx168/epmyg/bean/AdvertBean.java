/*
 * Public-field holder for one advert's image, title and jump target.
 */
package com.dx168.epmyg.bean;

public class AdvertBean {

    public int id;
    public String imageUrl;
    public String title;
    public String jumpUrl;
    public int jumpType;

}
