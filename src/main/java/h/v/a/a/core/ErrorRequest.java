/*
 * Supplies the error submit path; sending is inherited from BaseRequest.
 */
package h.v.a.a.core;

public class ErrorRequest extends BaseRequest {

    @Override
    public String getPath() {
        return "/api/attr/error/submit";
    }
}
