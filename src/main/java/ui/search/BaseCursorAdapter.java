package ui.search;

import android.content.Context;
import android.database.Cursor;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * A CursorAdapter whose current cursor is also a field.
 */
public abstract class BaseCursorAdapter extends CursorAdapter {
    /** The cursor shown now. */
    public Cursor cursor;

    public BaseCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.cursor = cursor;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        cursor = newCursor;
        return super.swapCursor(newCursor);
    }
}
