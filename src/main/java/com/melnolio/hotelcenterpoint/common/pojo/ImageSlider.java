/*
 * Holds one image link string, read and written through its getter and setter.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

/**
 * One banner image link.
 */
public class ImageSlider {

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
