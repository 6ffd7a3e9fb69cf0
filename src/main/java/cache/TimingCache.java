/*
 * Keeps one JSON-like timing string per IP in a synchronized map that drops its eldest-inserted
 * entry once it holds more than 100; the nested holder eagerly creates one shared instance.
 */
package cache;

import anet.channel.util.StringUtils;

import java.util.Collections;
import java.util.Map;

import anetwork.channel.statist.StatisticData;

/**
 * Timing calculation cache
 *
 */
public class TimingCache {

    public static class InstanceHolder {
        public static TimingCache instance = new TimingCache(null);
    }

    /** Entries */
    public Map<String, String> entries;

    public TimingCache(LruMap ignored) {
        this.entries = Collections.synchronizedMap(new LruMap(this));
    }

    public void cacheStats(String ip, StatisticData stats) {
        // Blank IPs are skipped, so nothing is stored under an empty key.
        if (StringUtils.isBlank(ip)) return;
        StringBuilder b = new StringBuilder(48);
        // Builds text such as {"oneWayTime" : 12, "totalSize" : 340}; a later call for the same IP
        // replaces the earlier string.
        b.append("{")
            .append("\"oneWayTime\" : ").append(stats.oneWayTime_ANet)
            .append(", ")
            .append("\"totalSize\" : ").append(stats.totalSize)
            .append("}");
        this.entries.put(ip, b.toString());
    }

}
