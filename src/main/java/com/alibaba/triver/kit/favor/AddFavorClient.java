/*
 * Add-favorite request that uses the base boolean parsing and sets the API name and a login
 * requirement on the params it receives.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;

public class AddFavorClient extends AbstractFavorClient {

    public AddFavorClient(AddFavorOptParam params, CommonListener<Boolean, Boolean> listener) {
        super(params, listener);
        params.api = "mtop.taobao.miniapp.user.add.favorite";
        params.needLogin = true;
    }
}
