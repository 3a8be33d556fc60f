// Stand-in for the ANet network SDK's DefaultFinishEvent: the status code a request finished with.
package anetwork.channel.aidl;

public class DefaultFinishEvent {
    private final int httpCode;

    public DefaultFinishEvent(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
