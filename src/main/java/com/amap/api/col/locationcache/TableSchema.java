package com.amap.api.col.locationcache;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table's schema: its name, its creation, its upgrade from an older version, and its current
 * version.
 */
public abstract interface TableSchema
{
    /**
     * Return db table name
     *
     * @return table name
     */
    String getTableName();

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion);

    int getVersion();
}
