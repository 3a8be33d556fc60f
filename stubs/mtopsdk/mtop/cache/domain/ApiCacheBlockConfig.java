// Stand-in for the MTOP SDK's API cache ApiCacheBlockConfig.
package mtopsdk.mtop.cache.domain;

import java.io.Serializable;

public class ApiCacheBlockConfig implements Serializable {
}
