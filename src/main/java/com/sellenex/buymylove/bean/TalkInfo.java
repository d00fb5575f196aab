/*
 * Holds one chat message: text for the own side, text for the other side, a data string, and a
 * flag telling which side the message belongs to.
 */
package com.sellenex.buymylove.bean;

public class TalkInfo {
    private String contentself;
    private String contentother;
    private String data;
    /**
     * Starts as true, so a message counts as the user's own unless setIsmyself(false) is called.
     */
    private boolean ismyself=true;

    public boolean isIsmyself() {
        return ismyself;
    }

    public void setIsmyself(boolean ismyself) {
        this.ismyself = ismyself;
    }

    public String getContentself() {
        return contentself;
    }

    public void setContentself(String contentself) {
        this.contentself = contentself;
    }

    public String getContentother() {
        return contentother;
    }

    public void setContentother(String contentother) {
        this.contentother = contentother;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
