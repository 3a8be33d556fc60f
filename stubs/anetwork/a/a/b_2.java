// Stand-in for the ANet network SDK's cache block configuration (obfuscated anetwork.a.a.b): a named block of
// the response cache with its size and storage options.
package anetwork.a.a;

public class b_2 {
    public final String blockName;
    public final long blockSize;
    public final boolean isCompress;
    public final boolean isEncrypt;
    public final boolean isRemovable;

    public b_2(String blockName, long blockSize, boolean isCompress, boolean isEncrypt, boolean isRemovable) {
        this.blockName = blockName;
        this.blockSize = blockSize;
        this.isCompress = isCompress;
        this.isEncrypt = isEncrypt;
        this.isRemovable = isRemovable;
    }
}
