/*
 * Notice subtype that NoticeManger shows in a NoticeLiveView popup.
 */
package com.dx168.epmyg.bean;

public class NoticeLive extends Notice{
    public NoticeLive(String title, String content) {
        super(title, content);
    }
}
