// Stand-in for Triver's initializer printer: the hints it collects about a failed initialization
// (the stand-in host reports none).
package com.alibaba.triver.impl;

import com.alibaba.ariver.kernel.common.RVProxy;

import java.util.ArrayList;
import java.util.List;

public class InitializerPrinter implements RVProxy.Printer {
    private final List<String> hints = new ArrayList<>();

    public List<String> getHint() {
        return hints;
    }

    @Override
    public String print() {
        return hints.toString();
    }
}
