// Stand-in for the Triver ebiz module's MTOP answer data: the input tips of an address search (parsed from the answer's "data").
package com.alibaba.triver.ebiz.request;

public class InputTipsSearchRspData {
}
