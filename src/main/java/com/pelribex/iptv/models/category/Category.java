package com.pelribex.iptv.models.category;

/** A category built by the app from a name; two categories with the same name are equal. */
public class Category {

    private String name;

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives an equal but separate instance.
     */
    public Category copy() {
        return new Category(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;
        Category other = (Category) o;
        // Two null names are equal to each other, which matches hashCode returning 0 for null.
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
