package com.mn.maithili.model;

/**
 * One video of the server's lists. The id goes back to the server as videoid, and link is the
 * YouTube video to play.
 */
public class Video {

    private String id;
    private String title;
    private String link;
    private int catid;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public int getCatid() {
        return catid;
    }
}
