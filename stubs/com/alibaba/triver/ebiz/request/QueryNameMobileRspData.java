// Stand-in for the Triver ebiz module's MTOP answer data: the buyer's name and mobile (parsed from the answer's "data").
package com.alibaba.triver.ebiz.request;

public class QueryNameMobileRspData {
}
