package com.melbelio.patient.bean;

/**
 * A home banner: an image and the page it links to.
 */
public class Banner {
    private String image;
    /**
     * Neither field has a default, so both stay null until filled.
     */
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
