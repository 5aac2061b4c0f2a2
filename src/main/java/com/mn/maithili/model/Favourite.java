package com.mn.maithili.model;

import java.util.ArrayList;

/**
 * Result type of ApiService.getSuggestedVideos and setFavouriteVideo: favourite is 1 when the
 * video is among the user's favourites, else 0, and videos are the suggested ones.
 */
public class Favourite {

    private int favourite;
    private ArrayList<Video> videos;

    public int getFavourite() {
        return favourite;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
