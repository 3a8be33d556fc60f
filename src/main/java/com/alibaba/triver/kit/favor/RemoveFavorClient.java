/*
 * Remove-favorite request that uses the base boolean parsing and sets the API name and a login
 * requirement on the params it receives.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;

public class RemoveFavorClient extends AbstractFavorClient {
    public RemoveFavorClient(RemoveFavorOptParam params, CommonListener<Boolean, Boolean> listener) {
        super(params, listener);
        params.api = "mtop.taobao.miniapp.user.remove.favorite";
        params.needLogin = true;
    }
}
