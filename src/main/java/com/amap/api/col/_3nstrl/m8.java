/*
 * Builds the request parameters for uploading a batch of track points: ids for the session,
 * terminal and track, an optional track name, and the points serialized into a JSON array string.
 * e() walks the point list, writes each d8 through its own u8 JSON writer, joins the non-empty
 * results with commas, and then fills a HashMap whose values are all strings. Fields are set once
 * by the constructor and read on each e() call.
 */
package com.amap.api.col._3nstrl;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class m8 extends p8 {
    /**
     * Null list sends "points" as an empty string; an empty list sends "[]".
     */
    public List<d8> s = null;
    public long p;
    public long q;
    public long o;
    public String r;

    @Override
    public final Map e() {
        List<d8> list = this.s;
        String str = "";
        String ptsJson = "";
        if (list != null) {
            StringBuffer sb = new StringBuffer();
            if (sb.length() == 0) {
                sb.append("[");
            }
            boolean hasRec = false;
            for (d8 rec : list) {
                // Sits outside the try, so a null entry throws out of e() instead of being
                // skipped.
                Objects.requireNonNull(rec);
                u8 jw = new u8();
                String pj = "";
                try {
                    if (jw.a == null) {
                        jw.a = new StringBuffer();
                    }
                    if (jw.a.length() == 0) {
                        jw.a.append("{");
                    }
                    // State 1 means the object is open with no fields; after the writes, 1 yields
                    // "{}", 2 gets the closing brace appended, then 3 marks it finished.
                    jw.b = 1;
                    jw.b("location", t8.a(rec.a.getLongitude()) + "," + t8.a(rec.a.getLatitude()));
                    jw.b("locatetime", "" + rec.d);
                    // Android reports speed in metres per second; times 3.6 gives km/h, e.g. 10
                    // becomes "36.0".
                    jw.b("speed", "" + (((double) rec.a.getSpeed()) * 3.6d));
                    jw.b("direction", "" + rec.a.getBearing());
                    jw.b("height", "" + rec.a.getAltitude());
                    jw.b("accuracy", "" + rec.a.getAccuracy());
                    jw.a("props", rec.e);
                    StringBuffer bf = jw.a;
                    if (bf != null) {
                        if (jw.b == 1) {
                            pj = "{}";
                        } else {
                            if (jw.b == 2) {
                                bf.append("}");
                            }
                            jw.b = 3;
                            pj = jw.a.toString();
                        }
                    }
                } catch (Exception e) {
                    // A failed point becomes empty and is left out, without affecting the others.
                    pj = "";
                }
                if (!TextUtils.isEmpty(pj)) {
                    if (hasRec) {
                        sb.append(",");
                    }
                    sb.append(pj);
                    hasRec = true;
                }
            }
            // Two good points give "[{...},{...}]"; if every point failed, the result is "[]"
            // rather than a lone "[".
            if (!hasRec) {
                ptsJson = "[]";
            } else {
                if (hasRec) {
                    sb.append("]");
                }
                ptsJson = sb.toString();
            }
        }
        Map map = new HashMap();
        long tid = this.p;
        if (!TextUtils.isEmpty("tid")) {
            map.put("tid", String.valueOf(tid));
        }
        long sid = this.o;
        if (!TextUtils.isEmpty("sid")) {
            map.put("sid", String.valueOf(sid));
        }
        long trid = this.q;
        // A trid of zero or below is left out of the map entirely.
        boolean af = trid > 0;
        if (af && !TextUtils.isEmpty("trid")) {
            map.put("trid", String.valueOf(trid));
        }
        String trname = this.r;
        // The track name is only sent when no track id is set
        boolean af2 = !TextUtils.isEmpty(trname) && this.q <= 0;
        if (af2 && !TextUtils.isEmpty("trname")) {
            if (trname != null) {
                str = trname;
            }
            map.put("trname", str);
        }
        if (!TextUtils.isEmpty("points")) {
            map.put("points", ptsJson != null ? ptsJson : "");
        }
        return map;
    }

    /**
     * The arguments arrive as sid, tid, trid but are stored in o, p, q respectively.
     */
    public m8(long sid, long tid, long trid, String trname, List<d8> points) {
        this.s = points;
        this.p = tid;
        this.q = trid;
        this.o = sid;
        this.r = trname;
    }
}
