// Stand-in for the Ariver resource API's UpdateMode: whether an app's info is refreshed in the background or waited for.
package com.alibaba.ariver.resource.api.prepare;

public enum UpdateMode {
    ASYNC, SYNC_TRY, SYNC_FORCE
}
