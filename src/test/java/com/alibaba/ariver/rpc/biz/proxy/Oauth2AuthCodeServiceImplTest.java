/*
 * Checks that each OAuth execute call Oauth2AuthCodeServiceImpl sends carries the tiny-app id of
 * the request that made it. recordRpcs replaces the registered RVRpcProxy with one whose facades
 * are dynamic proxies. Every method called on such a facade appends the config's tiny-app id to
 * sentFor and answers with an empty WalletAuthExecuteResultPB. restore puts the earlier proxy back
 * after each test.
 */
package com.alibaba.ariver.rpc.biz.proxy;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.rpc.biz.Oauth2AuthCodeFacade;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteResultPB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The OAuth service's RPCs go out through the host's RPC proxy, under the mini app that asks. */
@RunWith(RobolectricTestRunner.class)
public class Oauth2AuthCodeServiceImplTest {
    /**
     * The RVRpcProxy registered before the test, put back in restore so that later tests see it
     * again.
     */
    private RVRpcProxy previous;
    /**
     * Holds one entry per facade method call, in call order; the test compares the whole list, so
     * an extra RPC per executeAuth would fail it.
     */
    private final List<String> sentFor = new ArrayList<>();

    @Before
    public void recordRpcs() {
        previous = RVProxy.get(RVRpcProxy.class);
        RVProxy.set(RVRpcProxy.class, new RVRpcProxy() {
            @Override
            public <T> T getPBRpcProxy(Class<T> facade, final RVRpcConfig config) {
                // The lambda captures this call's config, so the id recorded is the one the
                // service passed when it built the facade, not the id of a later request.
                return facade.cast(Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade},
                        (proxy, method, args) -> {
                            sentFor.add(config.getTinyAppId());
                            return new WalletAuthExecuteResultPB();
                        }));
            }
        });
    }

    @After
    public void restore() {
        RVProxy.set(RVRpcProxy.class, previous);
    }

    private static AuthExecuteRequestModel request(String appId) {
        AuthExecuteRequestModel model = new AuthExecuteRequestModel();
        model.setAppId(appId);
        model.setScopeNicks(Arrays.asList("auth_user"));
        return model;
    }

    @Test
    public void eachAppsAuthorizationGoesOutUnderItsOwnAppId() {
        Oauth2AuthCodeServiceImpl service = new Oauth2AuthCodeServiceImpl();
        service.executeAuth(request("3000000021"));
        service.executeAuth(request("3000000022"));

        // Two executeAuth calls give two entries in call order: "3000000021", then "3000000022".
        assertEquals(Arrays.asList("3000000021", "3000000022"), sentFor);
    }
}
