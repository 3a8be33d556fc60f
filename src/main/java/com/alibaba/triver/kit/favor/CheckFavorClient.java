/*
 * Favorite-check request that uses the base boolean parsing with the check API name and no login
 * flag set.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.network.CommonListener;

public class CheckFavorClient extends AbstractFavorClient {
    public CheckFavorClient(FavorOptParam params, CommonListener<Boolean, Boolean> listener) {
        super(params, listener);
        params.api = "mtop.taobao.miniapp.is.my.favor";
    }
}
