// Stand-in for the MTOP SDK's API unit table (read as JSON from the CDN and kept on disk).
package mtopsdk.mtop.unit;

import java.io.Serializable;
import java.util.List;

public class ApiUnit implements Serializable {
    public String version;
    public List<String> apilist;
}
