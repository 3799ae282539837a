package com.melbelio.patient.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A B-ultrasound record with up to three images; width and height are the image sizes in pixels.
 */
public class BChao {
    private String content;
    private String reply;
    private String date;
    /**
     * image starts empty, never null, while width and height start null. Check that they are
     * present before indexing them.
     */
    private ArrayList<String> image = new ArrayList<>();
    private List<Integer> width;
    private List<Integer> height;

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public String getDate() {
        return date;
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
