// Stand-in for the ANet network SDK's StringUtils (anet.channel.util.StringUtils).
package anet.channel.n;

public class o {
    public static boolean c(String str) {
        return !d(str);
    }

    public static boolean d(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
