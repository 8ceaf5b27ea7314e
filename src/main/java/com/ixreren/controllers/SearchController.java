/*
 * Records search actions for analytics and keeps a history of combined searches without repeated
 * entries in SharedPreferences. combinedSearch reads the stored comma-separated list, adds the new
 * entry if absent and writes the whole list back; search only reports which tab a query came from.
 */
package com.ixreren.controllers;

import android.content.SharedPreferences;

import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.dagger.MyApplication;
import com.ixreren.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SearchController {

    @Inject
    AnalyticsController analyticsController;

    @Inject
    SharedPreferences sharedPreferences;

    public SearchController()
    {
        MyApplication.getApplicationComponent().inject(this);
    }

    /**
     * Example: with stored history holding History:rock, a search for jazz adds History:jazz;
     * searching rock again leaves the list unchanged but still rewrites it.
     */
    public void combinedSearch(String search) {
        List<String> searchHistory = new ArrayList<>();

        // send analytics search event
        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SEARCH_COMBINED, search, 0L);

        // With no stored history yet, the list starts empty.
        if (sharedPreferences.getString("COMBINED_SEARCH_HISTORY", null) != null) {
            searchHistory.addAll(FormatUtils.commaSeperatedStringToList(sharedPreferences.getString("COMBINED_SEARCH_HISTORY", null)));
        }

        // Entries carry a History: prefix, and the repeat check compares the prefixed form.
        if (!searchHistory.contains("History:" + search)) {
            searchHistory.add("History:" + search);
        }

        sharedPreferences.edit().putString("COMBINED_SEARCH_HISTORY", FormatUtils.commaSeperate(searchHistory)).apply();
    }

    /**
     * Tabs 1 to 5 map to track, album, artist, playlist and friend searches; any other index,
     * including 0, posts nothing.
     */
    public void search(int selectedTabIndex, String searchQuery) {
        switch(selectedTabIndex) {
            case 1:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SEARCH_TRACK, searchQuery, 0L);
                break;
            case 2:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SEARCH_ALBUM, searchQuery, 0L);
                break;
            case 3:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SEARCH_ARTIST, searchQuery, 0L);
                break;
            case 4:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SEARCH_PLAYLIST, searchQuery, 0L);
                break;
            case 5:
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SEARCH_FRIEND, searchQuery, 0L);
                break;

        }
    }
}
