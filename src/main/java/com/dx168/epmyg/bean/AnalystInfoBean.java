/*
 * Holds one entry on the analyst page: its text, image and jump target. Its identity rests on id
 * alone, so two entries with the same real id match in equals and in hash-based collections. An
 * entry whose id is still -1 equals only itself.
 */
package com.dx168.epmyg.bean;

public class AnalystInfoBean {

    /**
     * description : 每日策略会01
     * text : 一天的会议01
     * createTime : 1493262065746
     * id : 20
     * type : 0
     * updateTime : 1493262065746
     * jumpType : 0
     * jumpId :
     */

    private String description;
    private String text;
    private String imageUrl;
    private long createTime;
    /**
     * -1 marks an entry with no id, and equals then refuses to match it with any other instance.
     */
    private Integer id = -1;
    private Integer type;
    private long updateTime;
    private Integer jumpType;
    private String jumpId;
    private Integer userGroup;
    private Integer location;
    private Integer business;

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpId() {
        return jumpId;
    }

    @Override
    public int hashCode() {
        // Unboxes id, so an id set to null makes this throw.
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AnalystInfoBean that = (AnalystInfoBean) obj;
        // Entries match only when both carry the same id and that id is not -1. For example, 20
        // and 20 match, but -1 and -1 do not.
        if (id != -1 && id.equals(that.id)) {
            return true;
        }

        return false;
    }
}
