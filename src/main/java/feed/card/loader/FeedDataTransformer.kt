/*
 * Turns a list of bucket entries into content entities by handing each entry to a card loader
 * chosen by its data type. Loader classes are registered per data type in a reflective cache. On
 * conversion, each type's public constructor taking a PageStatInfo is looked up once and cached,
 * and a new loader is built for every entry with the shared stat info. The results are joined in
 * input order. An entry is skipped if its type has no registered class, the class has no matching
 * constructor, or the loader returns nothing.
 */
package feed.card.loader

import com.uc.alibuy.feedbase.model.ContentEntity
import com.uc.sdk.ulog.LogInternal
import app.log.Logger
import app.core.params.ParamsBuilder
import feed.model.PageStatInfo
import feed.model.bucket.BucketEntry
import java.lang.reflect.Constructor

class FeedDataTransformer(private val statInfo: PageStatInfo) : CardDataConverter<List<BucketEntry>, List<ContentEntity>> {

    private val transformerRegistry = app.feed.net.ReflectCache()

    /**
     * Register before converting that type: once a constructor is cached for a data type, convert
     * never reads this class map again, so registering the type again later has no effect.
     */
    fun registerTransformer(dataType: Int, transformerClass: Class<*>) {
        transformerRegistry.classCache.put(dataType, transformerClass)
    }

    override fun convert(data: List<BucketEntry>, chId: String, parameter: ParamsBuilder): List<ContentEntity> {
        var result: MutableList<ContentEntity> = ArrayList()
        // Empty input returns a new empty list without touching either cache.
        if (data.isEmpty()) {
            return result
        }

        for (b in data) {
            val dataType = b.data_type
            // the constructor of a registered transformer class is looked up once and cached per data type
            var constructor: Constructor<*>? = transformerRegistry.constructorCache.get(dataType)
            if (constructor == null) {
                val transformerClass = transformerRegistry.classCache.get(dataType)
                if (transformerClass != null) {
                    try {
                        // Only a public constructor whose single parameter is exactly PageStatInfo
                        // matches; any other signature lands in the catch, and entries of that
                        // type are skipped.
                        constructor = transformerClass.getConstructor(PageStatInfo::class.java)
                        transformerRegistry.constructorCache.put(dataType, constructor!!)
                    } catch (e: NoSuchMethodException) {
                        Logger.error(
                            "DataTypeTransformer",
                            "create transformer: cannot find Constructor for dateType=$dataType",
                            e
                        )
                    }
                }
            }
            val transformer = if (constructor == null) {
                LogInternal.e("DataTypeTransformer", "constructor==null for dataType=$dataType")
                null
            } else {
                // A new loader instance is created for every entry, never reused across entries.
                constructor.newInstance(statInfo) as BaseCardLoader<BucketEntry>
            }
            val ret = transformer?.convert(b, chId, parameter)
            if (ret.isNullOrEmpty()) {
                continue
            }
            result.addAll(ret)
        }
        return result
    }

}
