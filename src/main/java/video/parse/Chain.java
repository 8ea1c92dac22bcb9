package video.parse;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行链
 */
public class Chain {

    /**
     * 链头到链尾排列, 调用的时候优先调用最尾部的
     */
    public List<Filter> filters = new ArrayList<Filter>();
}
