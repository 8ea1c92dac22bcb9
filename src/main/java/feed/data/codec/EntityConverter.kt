/*
 * Stores each content entity's untyped bizData as a class name plus Gson JSON, and rebuilds it
 * later with Class.forName. A list is tagged "List:::" with the class of its first element, so
 * every element is assumed to share that class. Both methods change the entities in place and
 * return the same list.
 */
package feed.data.codec

import com.uc.alibuy.feedbase.model.ContentEntity
import app.json.GsonHolder

class EntityConverter {

    companion object Converter {

        /**
         * 将实体的数据对象编码为类名与 JSON
         *
         */
        fun <T : ContentEntity> encodeEntities(entities: List<T>): List<T> {
            for (entity in entities) {
                val bizData = entity.bizData
                // For a non-empty list of Foo this yields "List:::" followed by Foo's class name.
                // An empty list takes the else branch and records the list implementation's own
                // class name instead.
                entity.bizClazz = if (bizData is List<*> && bizData.isNotEmpty()) {
                    "List:::" + bizData[0]!!::class.java.name
                } else {
                    entity.bizData!!::class.java.name
                }
                entity.bizDataJson = GsonHolder.toJson(entity.bizData)
            }

            return entities
        }

        /**
         * 解码实体为其数据对象
         *
         */
        fun <T : ContentEntity> decodeEntities(entities: List<T>): List<T> {
            for (entity in entities) {
                try {
                    val className: String? = entity.bizClazz
                    // Entities that were never encoded keep whatever bizData they already hold.
                    if (className.isNullOrEmpty()) {
                        continue
                    }
                    if (className.startsWith("List:::")) {
                        // Building the parameterized List type makes Gson return elements of the
                        // recorded class rather than generic maps.
                        val type = com.google.gson.reflect.TypeToken.getParameterized(
                            List::class.java,
                            Class.forName(className.substring("List:::".length))
                        ).type
                        entity.bizData = GsonHolder.fromJson(
                            entity.bizDataJson,
                            type
                        )
                    } else {
                        entity.bizData = GsonHolder.fromJson(
                            entity.bizDataJson,
                            Class.forName(className)
                        )
                    }
                } catch (e: Exception) {
                    // Any failure, such as an unknown class name or malformed JSON, leaves this
                    // entity's bizData unchanged and continues with the next entity.
                    continue
                }

            }
            return entities
        }
    }


}
