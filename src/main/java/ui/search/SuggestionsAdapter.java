package ui.search;

import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

/**
 * The owner of a SuggestionFilter: the search view it serves (l), its searchable (m) and the query
 * of its suggestions.
 */
public abstract class SuggestionsAdapter extends BaseCursorAdapter implements SuggestionFilter.FilterOwner {
    /** The search view the suggestions belong to. */
    public final View l;
    /** What the search view searches. */
    public final SearchableInfo m;

    public SuggestionsAdapter(Context context, View searchView, SearchableInfo searchable) {
        super(context, null, true);
        this.l = searchView;
        this.m = searchable;
    }

    /** The suggestions for the query, at most limit rows; null when there are none. */
    public abstract Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query, int limit);
}
