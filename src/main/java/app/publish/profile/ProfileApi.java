package app.publish.profile;

import b0.d0.f;
import b0.d0.j;
import b0.d0.s_2;

import com.tordania.feed.model.entity.FlowResponse;
import com.garrovan.model.entity.Product;

import t.a.h_2;

public interface ProfileApi {

    /**
     * Loads a page of Product entries for a profile from the given url.
     */
    @j("param_mode:auto")
    @f("v1/profile/query")
    h_2<FlowResponse<Product>> queryProfile(@s_2("url") String url);
}
