/*
 * Notice subtype; when NoticeManger shows it, a click leads to the account screen, or to login
 * first.
 */
package com.dx168.epmyg.bean;

public class NoticeActivate extends Notice{
    public NoticeActivate(String title, String content) {
        super(title, content);
    }
}
