package com.mn.maithili.model;

/**
 * Result type of ApiService.getAds. The id goes back to the server as adid; image is the link of
 * its picture and link is where a click goes.
 */
public class Ad {

    private String id;
    private String image;
    private String link;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
