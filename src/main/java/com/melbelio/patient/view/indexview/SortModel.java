/*
 * Mutable holder with no logic of its own: each field is read and written only through its plain
 * getter and setter, and none is checked, so any field may stay null or zero.
 */
package com.melbelio.patient.view.indexview;

/**
 * 城市列表的一行：名称、地区id、拼音首字母
 */
public class SortModel {
    private String name;
    private int id;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
