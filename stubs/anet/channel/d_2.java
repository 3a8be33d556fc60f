// Stand-in for the ANet network SDK's GlobalAppRuntimeInfo (obfuscated anet.channel.d): the signed-in user id.
package anet.channel;

public class d_2 {
    private static volatile String userId;

    public static void c(String id) {
        userId = id;
    }
}
