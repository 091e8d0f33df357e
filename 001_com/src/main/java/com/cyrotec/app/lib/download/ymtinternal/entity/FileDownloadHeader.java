package com.cyrotec.app.lib.download.ymtinternal.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Extra request headers of a download; a name may carry several values.
 */
public class FileDownloadHeader {
    private final Map<String, List<String>> headers = new LinkedHashMap<>();

    public void add(String name, String value) {
        if (name == null || value == null) {
            return;
        }
        List<String> values = headers.get(name);
        if (values == null) {
            values = new ArrayList<>();
            headers.put(name, values);
        }
        values.add(value);
    }

    /**
     * Adds a "Name: value" line.
     */
    public void add(String line) {
        if (line == null) {
            return;
        }
        int colon = line.indexOf(':');
        if (colon > 0) {
            add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        }
    }

    public void removeAll(String name) {
        headers.remove(name);
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
