/*
 * Serializable base record for a feed bucket, with a text content and title plus an integer data
 * type, bucket type and count. Each is exposed through plain getters and setters with no checks.
 * The card loaders are typed on it, and BucketWithItems extends it with a category list.
 */
package feed.model.bucket;

import java.io.Serializable;

public class BucketEntry  implements Serializable
{
    public String content;
    public String title;
    public int data_type;
    public int bucket_type;
    public int count;

    public final int getBucket_type() {
        return this.bucket_type;
    }

    public final String getContent() {
        return this.content;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final int getData_type() {
        return this.data_type;
    }
    
    public final String getTitle() {
        return this.title;
    }
    
    public final void setBucket_type(final int bucket_type) {
        this.bucket_type = bucket_type;
    }
    
    public final void setContent(final String content) {
        this.content = content;
    }
    
    public final void setCount(final int count) {
        this.count = count;
    }
    
    public final void setData_type(final int data_type) {
        this.data_type = data_type;
    }
    
    public final void setTitle(final String title) {
        this.title = title;
    }
    
}
