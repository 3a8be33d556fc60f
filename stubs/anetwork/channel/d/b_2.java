// Stand-in for the ANet network SDK's Interceptor (anetwork.channel.interceptor.Interceptor) and its
// Chain: an interceptor sees the request and callback and hands them on through the chain.
package anetwork.channel.d;

import java.util.concurrent.Future;

public interface b_2 {
    Future intercept(a_2 chain);

    interface a_2 {
        anet.channel.request.c a();

        anetwork.channel.d.a_2 b();

        Future a(anet.channel.request.c request, anetwork.channel.d.a_2 callback);
    }
}
