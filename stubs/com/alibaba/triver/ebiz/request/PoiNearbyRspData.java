// Stand-in for the Triver ebiz module's MTOP answer data: the places near a point (parsed from the answer's "data").
package com.alibaba.triver.ebiz.request;

public class PoiNearbyRspData {
}
