/*
 * Thread-safe map from each URL to its last SourceInfo, shared by every source the proxy creates;
 * a later put for the same URL replaces the older entry.
 */
package app.sourceinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the SourceInfo of each URL the proxy served, so a later source for the same URL knows
 * its length and mime without fetching it first.
 */
public class SourceInfoStorage {
    private final Map<String, SourceInfo> infos = new ConcurrentHashMap<>();

    public SourceInfo get(String url) {
        return infos.get(url);
    }

    public void put(String url, SourceInfo sourceInfo) {
        infos.put(url, sourceInfo);
    }
}
