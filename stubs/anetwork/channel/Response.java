// Stand-in for the ANet SDK's network response: status, headers and body bytes.
package anetwork.channel;

import java.util.List;
import java.util.Map;

public interface Response {
    int getStatusCode();

    Map<String, List<String>> getConnHeadFields();

    byte[] getBytedata();
}
