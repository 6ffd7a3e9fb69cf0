/*
 * Runs a POI search with the page's location and city on each text change; an empty field triggers
 * nothing, so the previous results stay.
 */
package app.ui;

import android.text.Editable;

import com.obvanex.carpool.common.widget.base.SlimEditText;

public class SearchTextWatcher extends SlimEditText.SimpleTextWatcher {
    public final PoiSearchPage page;

    public SearchTextWatcher(PoiSearchPage page) {
        this.page = page;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().isEmpty())
            page.resultView.searchPoi(s.toString(), page.location, page.city);
    }
}
