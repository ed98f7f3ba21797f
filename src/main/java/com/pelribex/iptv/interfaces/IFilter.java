package com.pelribex.iptv.interfaces;

/**
 * A screen whose list of T can be filtered and sorted from the action bar and the categories.
 */
public interface IFilter<T> {
    /**
     * type says what value is: 'c' category, 's' search text, 'g' genre, 'y' year, 'a' age, 't' added
     * since (time).
     */
    void filterBy(char type, String value);

    /**
     * key names the field to sort on; isAsc false means descending.
     */
    void sortBy(String key, boolean isAsc);
}
