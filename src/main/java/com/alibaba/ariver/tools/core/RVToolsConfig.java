/*
 * Implementations answer from the start bundle alone whether the tools run for this start.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

/**
 * The switch of the tools for an app started from the home scan, by its start parameters.
 */
public interface RVToolsConfig {
    boolean isEnable(Bundle params);
}
