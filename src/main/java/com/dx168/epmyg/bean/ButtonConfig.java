/*
 * Carries the settings of a lottery button: its status, the images to show, when it was last
 * edited, and whether showing it depends on conditions. Plain getters and setters, with no checks.
 */
package com.dx168.epmyg.bean;

public class ButtonConfig {


    /**
     * id : 1
     * status : 1
     * editTime : 1500351440680
     * showButton : 1
     * <p>
     * id	int
     * status	int
     * buttonImage	string
     * passImage	string
     * editTime	信息更新时间
     * showButton  是否根据条件显示抽奖按钮
     */

    private int id;
    private int status;
    /**
     * Both image references are plain strings, and nothing here checks that they are set or
     * non-empty.
     */
    private String buttonImage;
    private String passImage;
    private long editTime;
    /**
     * An int flag, not a boolean; it is 1 in the sample. This class gives no meaning to other
     * values.
     */
    private int showButton;

    public int getShowButton() {
        return showButton;
    }

    public void setShowButton(int showButton) {
        this.showButton = showButton;
    }

    public long getEditTime() {
        return editTime;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public String getButtonImage() {
        return buttonImage;
    }

    public void setButtonImage(String buttonImage) {
        this.buttonImage = buttonImage;
    }

    public String getPassImage() {
        return passImage;
    }

    public void setPassImage(String passImage) {
        this.passImage = passImage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
