// Stand-in for WindVane's WVFileUtils: the FileProvider authority WindVane shares files through.
package android.taobao.windvane.file;

public class WVFileUtils {
    private static String authority;

    public static void setAuthority(String value) {
        authority = value;
    }

    public static String getAuthority() {
        return authority;
    }
}
