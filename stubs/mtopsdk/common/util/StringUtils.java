// Stand-in for the MTOP SDK's StringUtils.
package mtopsdk.common.util;

public class StringUtils {
    public static boolean isBlank(String s) {
        if (s == null || s.length() == 0) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static String concatStr(String s1, String s2) {
        return (s1 == null ? "" : s1) + "$" + (s2 == null ? "" : s2);
    }

    public static String concatStr2LowerCase(String s1, String s2) {
        if (isBlank(s1) || isBlank(s2)) {
            return null;
        }
        return concatStr(s1, s2).toLowerCase(java.util.Locale.US);
    }
}
