// Stand-in for the Triver ebiz module's MTOP answer data: the places found by a keyword (parsed from the answer's "data").
package com.alibaba.triver.ebiz.request;

public class PoiKeywordRspData {
}
