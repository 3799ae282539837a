/*
 * Read-only message record: an id, the text, and its date kept as a string, never parsed here.
 */
package com.melbelio.patient.bean;

/**
 * A message of the user.
 */
public class Message {
    private int messageid;
    private String content;
    private String date;

    public int getMessageid() {
        return messageid;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
