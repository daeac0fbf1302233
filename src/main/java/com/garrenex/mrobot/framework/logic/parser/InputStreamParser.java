/*
 * Base for parsers of a raw body stream. The logic stores request details with putExtra before
 * doParse runs. getExtra returns null for an absent key, and putting the same key again replaces
 * its value.
 */
package com.garrenex.mrobot.framework.logic.parser;

import com.garrenex.mrobot.framework.logic.InfoResult;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a raw response body (e.g. a downloaded file). Extras carry request details such as the url
 * from the logic to the parser.
 */
public abstract class InputStreamParser {
    private final Map<String, Object> extras = new HashMap<>();

    public abstract InfoResult doParse(InputStream response) throws Exception;

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }
}
