/*
 * Plain data holder for a source record, primary and secondary data, name, tag, path, timestamp,
 * type and status.
 */
package com.amap.api.col.locationcache;

public final class RecordInfo {
    public SourceRecord sourceRecord;
    public PrimaryData primaryData;
    public SecondaryData secondaryData;
    public String name;
    public String tag;
    public String path;
    public long timestamp;
    public int type;
    public int status;
}
