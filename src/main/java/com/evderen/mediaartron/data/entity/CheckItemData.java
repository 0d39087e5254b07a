/*
 * Plain mutable holder for the outcome of checking one item: flags for a missing picture, missing
 * text and low quality, the item's position as both an int and a string, and a message.
 */
package com.evderen.mediaartron.data.entity;

public class CheckItemData {
    private boolean emptyPic;
    private boolean emptyText;
    private boolean lowQuality;
    /**
     * position and positionStr are set independently; neither setter updates the other.
     */
    private int position;
    private String positionStr;
    private String message;

    public boolean isEmptyPic() {
        return emptyPic;
    }

    public void setEmptyPic(boolean emptyPic) {
        this.emptyPic = emptyPic;
    }

    public boolean isEmptyText() {
        return emptyText;
    }

    /**
     * The parameter named emptyTitle sets emptyText, the same flag isEmptyText returns.
     */
    public void setEmptyText(boolean emptyTitle) {
        this.emptyText = emptyTitle;
    }

    public boolean isLowQuality() {
        return lowQuality;
    }

    public void setLowQuality(boolean lowQuality) {
        this.lowQuality = lowQuality;
    }

    public String getPositionStr() {
        return positionStr;
    }

    public void setPositionStr(String positionStr) {
        this.positionStr = positionStr;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
