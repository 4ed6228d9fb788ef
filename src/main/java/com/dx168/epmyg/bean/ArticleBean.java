/*
 * Serializable response wrapper: a code and message plus one nested Article carrying content,
 * authorship, media links, counters and an epoch publish time.
 */
package com.dx168.epmyg.bean;

import java.io.Serializable;

public class ArticleBean implements Serializable {

    public int code;
    public String msg;
    public Article article;

    /**
     * Non-static inner class, so every Article instance keeps a hidden reference to an enclosing
     * ArticleBean; Java serialization of an Article therefore also writes that outer object, which
     * works because ArticleBean is Serializable too.
     */
    public class Article implements Serializable{
        public int id;
        public int type;
        public String content;
        public String username;
        public String title;
        public String nickname;
        public int userId;
        public String pushCopywrite;
        public String shareCopywrite;
        public String videoUrl;
        public String objectId;
        public String previewImageUrl;
        public String headImage;
        public int uv;
        public int visitCount;
        public int transtarget;
        public long publishTime;

        /**
         * Although it belongs to Article, the output starts with the label ArticleBean and lists
         * only the inner fields, not the outer code or msg.
         */
        @Override
        public String toString() {
            return "ArticleBean{" +
                    "id=" + id +
                    ", type=" + type +
                    ", content='" + content + '\'' +
                    ", username='" + username + '\'' +
                    ", title='" + title + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", userId=" + userId +
                    ", pushCopywrite='" + pushCopywrite + '\'' +
                    ", shareCopywrite='" + shareCopywrite + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", objectId='" + objectId + '\'' +
                    ", previewImageUrl='" + previewImageUrl + '\'' +
                    ", headImage='" + headImage + '\'' +
                    ", uv=" + uv +
                    ", visitCount=" + visitCount +
                    ", transtarget=" + transtarget +
                    ", publishTime=" + publishTime +
                    '}';
        }
    }

}
