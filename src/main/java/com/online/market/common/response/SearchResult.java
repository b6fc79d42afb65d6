/*
 * Response wrapper for search page data, holding a default keyword, a list of hot keywords and the
 * search history.
 */
package com.online.market.common.response;

import com.online.market.common.entity.Keyword;
import com.online.market.common.entity.SearchHistory;
import lombok.Data;

import java.util.List;

@Data
public class SearchResult {
    private Result data;

    @Data
    public static class Result {
        private Keyword defaultKeyword;
        private List<Keyword> hotKeywordList;
        /**
         * History entries are SearchHistory objects, not Keyword.
         */
        private List<SearchHistory> historyKeywordList;
    }
}
