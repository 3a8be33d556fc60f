/*
 * Checks that UnitServiceImpl, given a response whose x-m-update-unitapi header names a config
 * location, fetches it with an https scheme added. The Mtop instance's callFactory is replaced by
 * one that records the url of each request into a queue and answers 404, so the test reads the
 * requested url from the queue.
 */
package mtopsdk.mtop.unit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.network.domain.Response;

@RunWith(RobolectricTestRunner.class)
public class UnitServiceImplTest {

    @Test
    public void theApiUnitConfigNamedByTheServerIsFetchedOverHttps() throws Exception {
        // poll waits up to 10 seconds, so the test works whether the fetch happens on this thread
        // or on another; a timeout gives null and fails the assertion.
        BlockingQueue<String> fetched = new LinkedBlockingQueue<>();
        MtopContext mtopContext = new MtopContext();
        mtopContext.seqNo = "1";
        mtopContext.mtopInstance = Mtop.instance("unitService", RuntimeEnvironment.getApplication());
        mtopContext.mtopInstance.getMtopConfig().callFactory = request -> {
            fetched.add(request.url());
            // A 404 with no body is enough, because only the url of the request is checked.
            return () -> new Response(404, null);
        };
        mtopContext.mtopResponse = new MtopResponse();
        // The header value gives the location without a scheme, so the expected request url
        // differs from it only by the https prefix.
        mtopContext.mtopResponse.setHeaderFields(Collections.singletonMap("x-m-update-unitapi",
                Collections.singletonList("v=2,url=unit.example.com/api.json")));

        new UnitServiceImpl().updateAndStoreUnitInfo(mtopContext);

        assertEquals("https://unit.example.com/api.json", fetched.poll(10, TimeUnit.SECONDS));
    }
}
