// Stand-in for the ANet network SDK's unit map (anet.channel.unit.UnitMap, obfuscated anet.channel.l.k):
// the unit (data-center) prefix stored per user id and device id.
package anet.channel.l;

import java.util.HashMap;
import java.util.Map;

public class k {
    private static final k instance = new k();
    private final Map<String, String> prefixes = new HashMap<>();

    public static k a() {
        return instance;
    }

    public synchronized String a(String userId, String utdid) {
        return prefixes.get(userId + "|" + utdid);
    }

    public synchronized void a(String userId, String utdid, String unitPrefix) {
        prefixes.put(userId + "|" + utdid, unitPrefix);
    }
}
