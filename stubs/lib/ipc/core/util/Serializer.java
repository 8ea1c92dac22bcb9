// Stand-in for the AIPC value serializer: JSON bytes through fastjson, and back to the given class.
package lib.ipc.core.util;

import com.alibaba.fastjson.JSON;

import lib.ipc.core.exception.RenderListener;

public class Serializer {
    public static byte[] serialize(Object value) throws RenderListener {
        try {
            return JSON.toJSONBytes(value);
        } catch (RuntimeException e) {
            throw new RenderListener("cannot serialize " + (value == null ? null : value.getClass()), e);
        }
    }

    public static <T> T deserialize(byte[] bytes, Class<T> clazz) throws RenderListener {
        try {
            return JSON.parseObject(bytes, clazz);
        } catch (RuntimeException e) {
            throw new RenderListener("cannot deserialize " + clazz, e);
        }
    }
}
