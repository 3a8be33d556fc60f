// Stand-in for the JSI JavaScript context (a JS engine's global scope). There is no JS engine here: the context
// keeps the scripts handed to it, by path, in the order given (a script that could not be loaded is kept as null).
package com.alibaba.jsi.standard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JSContext {
    private final String name;
    private final List<String> paths = new ArrayList<>();
    private final List<String> scripts = new ArrayList<>();

    public JSContext(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized void addScript(String path, String script) {
        paths.add(path);
        scripts.add(script);
    }

    /** The paths of the scripts handed to the context, in order. */
    public synchronized List<String> getScriptPaths() {
        return Collections.unmodifiableList(new ArrayList<>(paths));
    }

    /** The script handed under the path (the last one), or null. */
    public synchronized String getScript(String path) {
        int i = paths.lastIndexOf(path);
        return i < 0 ? null : scripts.get(i);
    }
}
