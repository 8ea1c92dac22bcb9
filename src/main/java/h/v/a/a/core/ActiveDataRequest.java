/*
 * Supplies the active-data submit path; sending is inherited from BaseRequest.
 */
package h.v.a.a.core;

public class ActiveDataRequest extends BaseRequest {

    @Override
    public String getPath() {
        return "/api/attr/active_data/submit";
    }
}
