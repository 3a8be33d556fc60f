// Stand-in for the ANet network SDK's NetworkResponse: a finished request's status, headers and body.
package anetwork.channel.aidl;

import anetwork.channel.Response;

import java.util.List;
import java.util.Map;

public class NetworkResponse implements Response {
    private int statusCode;
    private Map<String, List<String>> connHeadFields;
    private byte[] bytedata;

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() {
        return connHeadFields;
    }

    public void setConnHeadFields(Map<String, List<String>> connHeadFields) {
        this.connHeadFields = connHeadFields;
    }

    @Override
    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }
}
