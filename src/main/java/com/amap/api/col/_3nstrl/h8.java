/*
 * Stores location records in a local SQLite table. Method b joins each record's fields into one
 * '#'-separated string, AES/CBC-encrypts it with a key derived from the app's package name,
 * encodes the result, and inserts it with its ctime and terminal id into ti_locdata. The counter d
 * estimates how many rows are stored: b raises it for each processed record and, once it passes
 * c.j * 4000, deletes the oldest tenth of that limit. Method a(Set) is the removal path for given
 * keys: it hands them to both a and b and lowers d. Both methods use fields set by the
 * constructor.
 */
package com.amap.api.col._3nstrl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class h8 implements l8 {
    public v8 c;
    /**
     * Running estimate of stored rows; it starts at zero for each instance and is never read back
     * from the table, so rows left by earlier instances are not counted.
     */
    public long d = 0L;
    public r8 b;
    public w0_2 a;

    @Override
    public final void a(Set<Long> keys) {
        // An empty set returns early and changes neither the collaborators nor d.
        if (keys.size() <= 0) {
            return;
        }
        this.a.a(keys);

        this.b.b(keys);
        // d drops by the number of keys passed, not by the number of rows affected; for example, 5
        // keys lower d by 5.
        this.d -= keys.size();
    }

    public final void b(List<d8> records) {
        if ((records == null) || (records.size() == 0)) {
            return;
        }
        int count = 0;
        for (d8 r : records) {
            // The check runs before the increment, so the loop handles records while count is 0
            // through 1000, which is 1001 records; null entries also use up a slot and raise d.
            if (count > 1000) {
                break;
            }
            if (r != null) {
                Context context = this.b.a;
                // Fields are appended in a fixed order, each followed by '#', so any reader must
                // split them in the same order; if a location getter throws, the string keeps only
                // the part appended before the failure.
                StringBuffer buffer = new StringBuffer();
                buffer.append(r.b);
                buffer.append("#");
                buffer.append(r.c);
                buffer.append("#");
                buffer.append(r.f);
                buffer.append("#");
                buffer.append(r.g);
                buffer.append("#");
                buffer.append(r.d);
                buffer.append("#");
                buffer.append(r.e);
                buffer.append("#");
                try {
                    buffer.append(r.a.getLatitude());
                    buffer.append("#");
                    buffer.append(r.a.getLongitude());
                    buffer.append("#");
                    buffer.append(r.a.getAccuracy());
                    buffer.append("#");
                    buffer.append(r.a.getAltitude());
                    buffer.append("#");
                    buffer.append(r.a.getBearing());
                    buffer.append("#");
                    buffer.append(r.a.getGpsAccuracyStatus());
                    buffer.append("#");
                    buffer.append(r.a.getProvider());
                    buffer.append("#");
                    buffer.append(r.a.getLocationType());
                    buffer.append("#");
                    buffer.append(r.a.getErrorCode());
                    buffer.append("#");
                    buffer.append(r.a.getErrorInfo());
                    buffer.append("#");
                    buffer.append(r.a.getSpeed());
                    buffer.append("#");
                } catch (Exception e) {
                    Objects.toString(r.a);
                }
                String data = buffer.toString();
                String packageName = context.getPackageName();
                try {
                    if (packageName == null) {
                        // A null package name falls back to a fixed literal so that key derivation
                        // still gets an input.
                        packageName = "123456";
                    }
                    if (data != null) {
                        byte[] bytes = data.getBytes("UTF-8");
                        byte[] encrypted = null;
                        try {
                            SecretKeySpec keySpec = e1_2.x(packageName);
                            byte[] iv = l9.q();
                            IvParameterSpec ivSpec = new IvParameterSpec(iv);
                            // Any encryption failure is swallowed and leaves encrypted null, and
                            // data then becomes whatever e1_2.u returns for null.
                            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                            encrypted = cipher.doFinal(bytes);
                        } catch (Throwable e) {
                        }
                        data = e1_2.u(encrypted);
                    }
                } catch (Exception e) {
                    e.toString();
                }
                long ctime = r.d;
                long terminalId = r.b;
                // A row is written only when data is non-empty and ctime is positive; d is still
                // incremented for records skipped here.
                if (!TextUtils.isEmpty(data) && ctime > 0L) {
                    ContentValues values = new ContentValues();
                    values.put("locdata", data);
                    values.put("ctime", Long.valueOf(ctime));
                    values.put("terminalid", Long.valueOf(terminalId));
                    SQLiteDatabase db = this.b.getWritableDatabase();
                    // A failed insert only creates the table if it is absent; the failed record is
                    // not inserted again, yet d still counts it.
                    if (db != null && db.insert("ti_locdata", null, values) < 0L) {
                        // insert failed: make sure the table exists
                        try {
                            db.execSQL("CREATE TABLE IF NOT EXISTS ti_locdata (locdata VARCHAR(5000) NULL , ctime BIGINT(16) NULL, terminalid VARCHAR(5000) NULL );");
                        } catch (Throwable e) {
                        }
                        db.close();
                    }
                }
            }
            count++;
            this.d += 1L;
        }
        // Without c there is no limit, so pruning is skipped.
        if (this.c == null) {
            return;
        }
        //当缓存数量接近最大时，清除部分数据
        //并对记录数进行修正
        if (this.d <= this.c.j * 4000)
            return;

        //一次性删除
        int mDeleteNum = (this.c.j * 4000) / 10;
        // With c.j = 2 the limit is 8000; once d exceeds it, up to 800 distinct rows are read in
        // ascending ctime order, and d is lowered by 800 whether or not that many were found.
        HashSet<Long> ids = new HashSet<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = this.b.getWritableDatabase();
            if (database != null) {
                cursor = database.query(true, "ti_locdata", new String[]{"rowid", "locdata", "ctime"}, null,
                        null, null, null, "ctime asc", String.valueOf(mDeleteNum));
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Column index 2 is ctime, so the set holds ctime values, and rows that
                        // share a ctime collapse into one entry.
                        ids.add(cursor.getLong(2));
                    }
                }
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        // Query errors are swallowed above, so ids may be empty or partial here, and b.b runs
        // anyway.
        this.b.b(ids);
        this.d -= mDeleteNum;
    }

    public h8(Context context, v8 config) {
        this.c = config;
        this.a = new w0_2(3);
        // The weak reference is dereferenced at once while the parameter still holds the context,
        // so b receives the context itself.
        WeakReference<Context> localWeakReference = new WeakReference<>(
                context);
        b = new r8(localWeakReference.get());
    }

}
