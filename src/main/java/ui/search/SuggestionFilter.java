/*
 * Filter behind a suggestions adapter: it queries search suggestions for the typed text and hands
 * the resulting cursor back to the owner. Every method casts the owner, so it must be a
 * SuggestionsAdapter, and also a BaseCursorAdapter for publishResults. As with any
 * android.widget.Filter, performFiltering runs on a worker thread and publishResults on the UI
 * thread.
 */
package ui.search;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;


public class SuggestionFilter extends Filter {
    public interface FilterOwner {}

    public FilterOwner owner;

    public SuggestionFilter(FilterOwner owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        FilterOwner transferUser = owner;
        Cursor transferD = (Cursor) resultValue;
        return ((SuggestionsAdapter) transferUser).convertToString(transferD);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        SuggestionsAdapter transferUser = (SuggestionsAdapter) owner;
        // A null constraint becomes an empty query instead of failing.
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor;
        // Suggestions are only queried while the search view is shown
        if (transferUser.l.getVisibility() == 0 && transferUser.l.getWindowVisibility() == 0) {
            try {
                // Asks for up to 50 suggestions. A RuntimeException from the query is logged and
                // treated as no cursor.
                cursor = transferUser.getSearchManagerSuggestions(transferUser.m, query, 50);
                if (cursor != null) {
                    // load the rows here, on the filtering thread
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        FilterResults results = new FilterResults();
        // With no cursor, the result has count 0 and null values, which publishResults ignores.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        FilterOwner transferUser = owner;
        Cursor oldCursor = ((BaseCursorAdapter) transferUser).cursor;
        // A null result, or the cursor already shown, leaves the adapter unchanged. A failed or
        // skipped query therefore keeps the previous suggestions on screen.
        if (results.values != null && results.values != oldCursor) {
            Cursor newCursor = (Cursor) results.values;
            ((SuggestionsAdapter) transferUser).changeCursor(newCursor);
        }
    }
}
