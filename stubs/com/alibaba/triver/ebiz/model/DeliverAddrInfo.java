// Stand-in for the Triver ebiz module's delivery address (parsed from an MTOP answer's "data").
package com.alibaba.triver.ebiz.model;

public class DeliverAddrInfo {
}
