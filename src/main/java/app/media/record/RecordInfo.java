/*
 * Serializable holder that pairs a recording's name with its duration.
 */
package app.media.record;

import java.io.Serializable;

/**
 * 录制信息保存
 */

public class RecordInfo implements Serializable {
    public String name;
    public long duration;
}
