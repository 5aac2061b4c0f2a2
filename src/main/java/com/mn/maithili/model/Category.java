/*
 * A category from the server's lists, with a number id and a name.
 */
package com.mn.maithili.model;

public class Category {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
