// Stand-in for the Ali database SDK's config: the database file and its properties.
package com.ali.alidatabasees;

import java.util.HashMap;
import java.util.Map;

public class DBConfig {
    final String path;
    final Map<Property, String> properties = new HashMap<>();

    public DBConfig(String path) {
        this.path = path;
    }

    /** The key is the SDK's encryption key; the SQLite stand-in stores the file unencrypted. */
    public void setProperty(Property property, String value) {
        properties.put(property, value);
    }
}
