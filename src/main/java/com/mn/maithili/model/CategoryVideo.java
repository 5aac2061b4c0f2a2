package com.mn.maithili.model;

import java.util.ArrayList;

/**
 * Result type of ApiService.getCategoryVideos: the categories and their videos.
 */
public class CategoryVideo {

    private ArrayList<Category> categories;
    private ArrayList<Video> videos;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
