/*
 * Keeps one list of videos plus a set of filter criteria: category, genre, year, age, time and
 * search. Each criterion starts at a sentinel value that the filter treats as "match anything".
 * filterBy changes one criterion, scans the list on a new thread, and hands the matches to a
 * listener. Criteria persist between calls, so successive filterBy calls narrow the result
 * together. Choosing a category first resets every other criterion through reset(), which also
 * notifies an optional listener. sortBy reorders the shared list itself, so later filters return
 * matches in that order.
 */
package com.pelribex.iptv.models.video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Videos<T extends Video> {
    /**
     * Filtering only reads this list and builds a new one, while sortBy sorts this same list in
     * place.
     */
    private List<T> videos;
    private String currentGenre = "Genre";
    private String currentYear = "Year";
    private String currentAge   = "Age";
    private String currentTime  = "ALL";
    private String currentSearch = "";
    private String currentCategory = "ALL";
    private String currentFavorit = "FAVORIT";
    private OnReset resetListener = null;

    public Videos(List<T> videos){
        this.videos = videos;
    }

    /**
     * type is one letter: c, g, y, a, t or s; any other letter changes nothing but still runs the
     * filter with the current criteria. The listener is called on the new background thread, not
     * on the caller's thread.
     */
    public void filterBy(char type, String value, OnFilterListener listener){
        List<T> filterList = new ArrayList<>();

        switch (type){
            case 'c':
                // Runs before the category is stored, so picking a category clears genre, year,
                // age, time and search and fires the reset listener.
                reset();
                currentCategory = value;
                break;
            case 'g':
                currentGenre = value;
                break;
            case 'y':
                currentYear = value;
                break;
            case 'a':
                currentAge = value;
                break;
            case 't':
                currentTime = value;
                break;
            case 's':
                currentSearch = value;
                break;
        }

        // The search text applies to one run only: this run takes it and it is cleared here, so
        // the next filter call without 's' ignores it.
        final String search = currentSearch;
        currentSearch = "";

        new Thread(new Runnable() {
            @Override
            public void run() {
                for(T v : videos){
                    // Genres are split on commas and matched exactly. For example, "Drama,Comedy"
                    // matches "Comedy", but "Drama, Comedy" yields " Comedy" and does not.
                    String[] genres = v.getGenre().split(",");

                    boolean hasGenre = false;
                    for(String g : genres){
                        if(g.equals(currentGenre)) {
                            hasGenre = true;
                            break;
                        }
                    }

                    long time = 0;
                    try{
                        // The date is read as seconds and turned into milliseconds, so "1000"
                        // becomes 1000000. A date that fails to parse leaves 0, which only passes
                        // the time filter when currentTime is 0 or less.
                        time = Long.parseLong(v.getDate()) * 1000;
                    }catch (Exception ignored){}

                    // A video is kept only if every criterion holds. Category "FAVORIT" keeps only
                    // videos with isFav() true, and currentTime is read as a millisecond count
                    // that the video time must reach or exceed.
                    boolean exist = ((currentCategory.equals("ALL") ||
                              (currentCategory.equals("FAVORIT")  && v.isFav()) ||
                               v.getCategory().equals(currentCategory)))                 &&
                                (currentGenre.equals("Genre")      || hasGenre)          &&
                                (currentYear.equals("Year")        || v.getYear().equals(currentYear)) &&
                                (currentTime.equals("ALL")         || time >= Long.parseLong(currentTime)) &&
                                (currentAge.equals("Age")          || v.getAge().equals(currentAge))       &&
                                (search.equals("")                 || v.getName().contains(search));

                    if(exist)
                        filterList.add(v);
                }

                // With no listener the matches are built and then dropped.
                if(listener != null)
                    listener.onFilter(filterList);
            }
        }).start();
    }

    /**
     * type names a getter on Video without its "get" prefix; for example, "Year" calls getYear().
     * Values are compared as strings, so "9" sorts after "10". isReverse gives descending order.
     */
    public void sortBy(String type, boolean isReverse){
        Comparator<T> comparator = (v1, v2) -> {
            String val1 = v1.getName();
            String val2 = v2.getName();

            // Compares by the value of the getter named "get" + type, falling back to the name
            try {
                // If the getter is missing or fails, the names assigned above stay in place and
                // the sort falls back to name order.
                val1 = Video.class.getMethod("get" + type).invoke(v1).toString();
                val2 = Video.class.getMethod("get" + type).invoke(v2).toString();
            }catch (Exception ignored){}

            return val1.compareTo(val2);
        };

        if(isReverse)
            Collections.sort(videos, Collections.<T>reverseOrder(comparator));
        else
            Collections.sort(videos, comparator);
    }

    /**
     * Puts every criterion back to its sentinel, then tells the reset listener, if one is set.
     */
    public void reset(){
        currentGenre    = "Genre";
        currentYear     = "Year";
        currentAge      = "Age";
        currentTime     = "ALL";
        currentSearch   = "";
        currentCategory = "ALL";
        currentFavorit  = "FAVORIT";

        if(resetListener != null)
            resetListener.onReset();
    }

    /**
     * Only one reset listener is kept, and a later call replaces it.
     */
    public void setOnResetListener(OnReset resetListener) {
        this.resetListener = resetListener;
    }

    public interface OnReset{
        void onReset();
    }

    public interface OnFilterListener{
        <T> void onFilter(List<T> videos);
    }
}
