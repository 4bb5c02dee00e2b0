/*
 * Mirrors the nested JSON of the food category reply. The top object holds info, info holds a
 * category list, and each entry takes its id and name from category_id and category_name. Callers
 * go through getInfo().getCategory(), and either step returns null if its key was absent.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the food category call: the categories of one food ordering module.
 */
public class FoodCategoryModel implements Serializable {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info implements Serializable {
        private List<Category> category;

        public List<Category> getCategory() {
            return category;
        }
    }

    public static class Category implements Serializable {
        @SerializedName("category_id")
        private String categoryId;
        @SerializedName("category_name")
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
