/*
 * Holds TrackItem entries in a Vector with a size counter at 0; capacity is 100, or 10 from the
 * no-argument constructor.
 */
package com.amap.api.col.locationcache;

import java.util.Vector;

public final class TaskQueue {
    public int capacity = 100;
    public Vector<TrackItem> items;
    public int size = 0;

    public TaskQueue(byte b) {
        this.items = new Vector();
    }

    public TaskQueue() {
        this.capacity = 10;
        this.items = new Vector();
    }
}
