/*
 * Message record with four read-only fields and one writable flag, select, changed only through
 * its setter.
 */
package com.melbelio.patient.bean;

/**
 * A system message; select is client-side state for the delete mode.
 */
public class SystemMessage {
    private int messageid;
    private String title;
    private String content;
    private String date;
    /**
     * Starts false on every new object, so no row begins marked; only setSelect changes it.
     */
    private boolean select;

    public int getMessageid() {
        return messageid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
