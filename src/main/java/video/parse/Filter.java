package video.parse;

/**
 * <h1>两个功能</h1>
 * <ol>
 *     <li>判断能不能处理该事件</li>
 *     <li>处理事件</li>
 * </ol>
 * @param <DATA> 数据类型
 * @param <REQUEST> 处理方法参数
 */
public interface Filter<DATA, REQUEST> {

    boolean accepts(DATA data);

    boolean apply(REQUEST request);
}
