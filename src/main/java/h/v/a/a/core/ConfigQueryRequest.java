/*
 * Supplies the config query path; sending is inherited from BaseRequest.
 */
package h.v.a.a.core;

public class ConfigQueryRequest extends BaseRequest {


    @Override
    public String getPath() {
        return "/api/attr/config/query";
    }
}
