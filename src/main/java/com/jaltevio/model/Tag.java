package com.jaltevio.model;

import java.io.Serializable;

/**
 * An article tag. Stored as JSON in the article row, so it stays a plain Java class for Moshi.
 */
public class Tag implements Serializable {
    private int id;
    private String name;

    public Tag(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Tag(id=" + id + ", name=" + name + ")";
    }
}
