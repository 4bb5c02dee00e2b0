/*
 * Holds one node of a news category tree as Gson builds it. children is a list of the same type,
 * so a whole tree parses in one pass. Every field has a setter, so code can also build or edit
 * nodes by hand.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A news category with its child categories (none for a leaf).
 */
public class NewsCategory implements Serializable {

    private String id;
    private String name;
    @SerializedName("category_image")
    private String categoryImage;
    /**
     * Whether a leaf holds null or an empty list depends on the JSON, so code walking the tree
     * should handle both.
     */
    private List<NewsCategory> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public List<NewsCategory> getChildren() {
        return children;
    }

    public void setChildren(List<NewsCategory> children) {
        this.children = children;
    }
}
