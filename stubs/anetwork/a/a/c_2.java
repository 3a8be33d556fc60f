// Stand-in for the ANet network SDK's block-configurable cache (obfuscated anetwork.a.a.c): keeps the
// block configurations it is given, by block name.
package anetwork.a.a;

import java.util.HashMap;
import java.util.Map;

public class c_2 implements a_2 {
    private final Map<String, b_2> blocks = new HashMap<>();

    public synchronized void a(b_2 blockConfig) {
        blocks.put(blockConfig.blockName, blockConfig);
    }
}
