// Stand-in for the ANet (Alibaba network SDK) global runtime info (obfuscated `anet.channel.e`):
// keeps the app's TTID that the network layer reports.
package anet.channel;

public class e_2 {
    private static String ttid;

    public static void b(String value) {
        ttid = value;
    }

    public static String a() {
        return ttid;
    }
}
