// Stand-in for the MTOP SDK's API cache ApiCacheDo.
package mtopsdk.mtop.cache.domain;

import java.io.Serializable;

public class ApiCacheDo implements Serializable {
}
