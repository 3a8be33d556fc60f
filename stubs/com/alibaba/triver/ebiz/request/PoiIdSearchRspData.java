// Stand-in for the Triver ebiz module's MTOP answer data: a place found by its id (parsed from the answer's "data").
package com.alibaba.triver.ebiz.request;

public class PoiIdSearchRspData {
}
