package com.melbelio.patient.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A consultation of the user with doctor puserid; type and status pick the row's look. Passed as
 * an Intent extra, so Serializable. date is "yyyy-MM-dd HH:mm:ss", time is "yyyyMMddHHmmss";
 * width and height are the image sizes in pixels.
 */
public class Consult implements Serializable {
    /**
     * Kept at 1 so serialized instances still read back after compatible field changes; changing
     * it makes older streams fail to load.
     */
    private static final long serialVersionUID = 1L;

    private int typeid;
    private int puserid;
    private int type;
    private int status;
    private int answerstatus;
    private String name;
    private String photo;
    private String title;
    private String content;
    private String reply;
    private String date;
    /**
     * time has 14 digits with no separators, so comparing two values as text puts them in time
     * order.
     */
    private String time;
    /**
     * A float, so it can hold fractions, and float rounding can show when amounts are added.
     */
    private float price;
    private String order;
    private ArrayList<String> image = new ArrayList<>();
    private List<Integer> width;
    private List<Integer> height;

    public int getTypeid() {
        return typeid;
    }

    public int getPuserid() {
        return puserid;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * status is the only field with a setter, so it is the one value the client changes after
     * parsing.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getAnswerstatus() {
        return answerstatus;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public float getPrice() {
        return price;
    }

    public String getOrder() {
        return order;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public List<Integer> getWidth() {
        return width;
    }

    public List<Integer> getHeight() {
        return height;
    }
}
