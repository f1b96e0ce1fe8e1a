package com.dalbefen.thomastraintilepuzzle.model;

import java.util.List;

/**
 * Body of the Google Sheets list feed: {"feed":{"entry":[...]}}.
 */
public class DataApi {
    private Feed feed;

    public Feed getFeed() {
        return feed;
    }

    public static class Feed {
        private List<mEntry> entry;

        public List<mEntry> getEntry() {
            return entry;
        }
    }
}
