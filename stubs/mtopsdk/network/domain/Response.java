// Stand-in for the MTOP SDK's network response: status code and body.
package mtopsdk.network.domain;

public final class Response {
    private final int code;
    private final ResponseBody body;

    public Response(int code, ResponseBody body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public ResponseBody body() {
        return body;
    }
}
