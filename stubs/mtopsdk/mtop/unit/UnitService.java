// Stand-in for the MTOP SDK's unit (data-centre routing) service interface.
package mtopsdk.mtop.unit;

import android.content.Context;

import mtopsdk.framework.domain.MtopContext;

public interface UnitService {
    String getUnitPrefix(String userId, String utdid, String seqNo);

    void setUnitPrefix(String userId, String utdid, String unitPrefix, String seqNo);

    void setUserId(String userId);

    ApiUnit getApiUnit();

    void updateAndStoreUnitInfo(MtopContext mtopContext);

    void loadApiUnitInfo(Context context, String seqNo);
}
