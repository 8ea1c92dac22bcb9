/*
 * Supplies the DAU submit path; sending is inherited from BaseRequest.
 */
package h.v.a.a.core;

public class DauRequest extends BaseRequest {

    @Override
    public String getPath() {
        return "/api/attr/dau/submit";
    }
}
