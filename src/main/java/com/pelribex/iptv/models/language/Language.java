package com.pelribex.iptv.models.language;

import com.pelribex.iptv.models.category.Category;

import java.util.ArrayList;
import java.util.List;

/** A language built by the app from a name, with the categories its items use. */
public class Language {

    private String name;
    /**
     * Starts empty, so getCategories is non-null unless setCategories was given null.
     */
    private List<Category> categories = new ArrayList<>();

    public Language() {
    }

    public Language(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        // Stores the given list itself, not a copy.
        this.categories = categories;
    }
}
