// Stand-in for the Triver ebiz module's MTOP answer data: an added address (parsed from the answer's "data").
package com.alibaba.triver.ebiz.request;

public class AddAddrRspData {
}
