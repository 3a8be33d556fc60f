// Stand-in for the MTOP SDK's per-call context.
package mtopsdk.framework.domain;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class MtopContext {
    public String seqNo;
    public Mtop mtopInstance;
    public MtopRequest mtopRequest;
    public MtopResponse mtopResponse;
}
