// Stand-in for the MTOP SDK's cache block setting.
package mtopsdk.mtop.cache.domain;

import java.io.Serializable;

public class ApiCacheBlockDo implements Serializable {
    public String blockName;
    public int blockSize;
    public boolean isCompress;
    public boolean isEncrypt;
    public boolean isRemovable;
}
