// Stand-in for the Windmill runtime's callback of a JS engine call.
package com.taobao.windmill.bridge;

public interface ExecuteCallback {
}
