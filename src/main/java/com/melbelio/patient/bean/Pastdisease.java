package com.melbelio.patient.bean;

/**
 * A past disease (or a string-array entry) in a checklist; select is client-side state.
 */
public class Pastdisease {
    private int pastdiseaseid;
    private String name;
    /**
     * Defaults to false, so new entries, including those built from a string array, start
     * unchecked.
     */
    private boolean select;

    public void setPastdiseaseid(int pastdiseaseid) {
        this.pastdiseaseid = pastdiseaseid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
