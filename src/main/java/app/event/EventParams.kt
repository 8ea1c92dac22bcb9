package app.event

/** The key/value bag handed along with a card event; int keys, e.g. 1000 for the entity. */
class EventParams private constructor() {
    private val values = HashMap<Int, Any?>()

    fun put(key: Int, value: Any?): EventParams {
        values[key] = value
        return this
    }

    fun get(key: Int): Any? = values[key]

    fun getValue(key: Int): Any? = values[key]

    companion object {
        @JvmStatic
        fun obtain(): EventParams = EventParams()
    }
}
