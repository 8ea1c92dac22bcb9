/*
 * Base for request callbacks: holds the shared ReportData and accepts every response unless a
 * subclass overrides handleResponse.
 */
package h.v.a.a.core;

import h.v.a.a.core.ReportData;

import org.json.JSONObject;

public class ResponseCallback
{
    public ReportData reportData;

    public ResponseCallback(ReportData reportData)
    {
        this.reportData = reportData;
    }

    public boolean handleResponse(JSONObject json)
    {
        return true;
    }
}
