// Stand-in for the Triver ebiz module's MTOP answer data: the delivery address list (parsed from the answer's "data").
package com.alibaba.triver.ebiz.request;

public class DeliverAddrListRspData {
}
