// Stand-in for the ANet network SDK's interceptor manager (anetwork.channel.interceptor.InterceptorManager,
// obfuscated as anetwork.channel.d.c): keeps the registered request interceptors in order.
package anetwork.channel.d;

import java.util.concurrent.CopyOnWriteArrayList;

public class c {
    private static final CopyOnWriteArrayList<b_2> interceptors = new CopyOnWriteArrayList<>();

    public static void a(b_2 interceptor) {
        interceptors.add(interceptor);
    }

    public static int a() {
        return interceptors.size();
    }

    public static b_2 a(int index) {
        return interceptors.get(index);
    }
}
