// Stand-in for the Triver UCC module's user-token answer.
package com.alibaba.triver.alibaba.api.ucc;

import java.io.Serializable;

public class UserTokenModel implements Serializable {
    public String userToken;
}
