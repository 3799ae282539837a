package com.melbelio.patient.bean;

/**
 * A text/photo consult record; select is client-side state for the delete mode.
 */
public class ConsultMessage {
    private int imgtextid;
    private String content;
    private String date;
    /**
     * Defaults to false, so each parsed record starts unselected until the user marks it.
     */
    private boolean select;

    public int getImgtextid() {
        return imgtextid;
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
