/*
 * Builds card views by looking up the class registered for a card type string and calling its
 * Context constructor reflectively. Registration fills cardClasses, and createCard resolves the
 * constructor lazily and caches it in cardConstructors, so a type must be registered before it is
 * created. When construction or onCreate throws, a FakeCard tagged with the same type is returned
 * instead. A type with no registered class, or whose class has no public Context constructor,
 * throws IllegalStateException.
 */
package app.card

import android.content.Context
import android.view.ViewGroup
import app.util2.AppUtils
import com.uc.alibuy.feedbase.ui.feed.FakeCard
import com.uc.sdk.ulog.LogInternal
import java.lang.reflect.Constructor

/**
 * 卡片构建工厂
 * 通过反射方式构建 arkCard,并存储 reflect 后的 class,constructor
 *
 */
open class CardViewFactory : CardFactory {
    @JvmField
    var cardClasses: MutableMap<String, Class<*>> = hashMapOf()
    @JvmField
    var cardConstructors: MutableMap<String, Constructor<*>> = hashMapOf()

    override fun createCard(context: Context, parent: ViewGroup, cardType: String): BaseCardView {
        // A cache hit skips reflection. On a miss, the registered class is fetched and its public
        // one-argument Context constructor is resolved and cached.
        var constructor = cardConstructors[cardType]
        if (constructor == null) {
            val cls = cardClasses[cardType]
            if (cls != null) {
                try {
                    constructor = cls.getConstructor(Context::class.java)
                    cardConstructors[cardType] = constructor!!
                } catch (e: NoSuchMethodException) {
                    AppUtils.logException(TAG, "createCardView: cannot find Constructor for cardType=$cardType", e)
                }
            }
        }

        // Reached when the type was never registered or the constructor lookup failed. Unlike
        // failures during creation, this case is not turned into a FakeCard.
        if (constructor == null) {
            throw IllegalStateException("constructor==null for cardType=$cardType")
        }
        // Catches constructor failures (wrapped by newInstance), a failed cast to BaseCardView and
        // exceptions from onCreate alike.
        val card = try {
            (constructor.newInstance(context) as BaseCardView)
                .apply {
                    // The type is set before onCreate, so it can be read during creation.
                    this.cardType = cardType
                    onCreate(context)
                }
        } catch (e: Exception) {
            //发生异常时渲染一个 fake 卡
            AppUtils.logException(TAG, "createCardView: onCreate for cardType=$cardType", e)
            FakeCard(context)
                .apply { this.cardType = cardType }
        }
        return card
    }

    /**
     * 注册单个卡片
     * @param cardType 卡片类型
     * @param cls 待注册的卡片类
     */
    open fun registerCardView(cardType: String, cls: Class<*>) {
        // Re-registering replaces the class and drops any constructor already cached for this
        // type.
        if (cardClasses[cardType] != null) {
            LogInternal.d(TAG, "registerCardView: cardType =$cardType is already exits")
        }
        cardClasses[cardType] = cls
        cardConstructors.remove(cardType)
    }

    /**
     * 批量注册卡片
     * @param cardViews 待注册的卡片类
     */
    open fun registerCardViews(cardViews: Map<String, Class<*>>) {
        if (cardViews.size > 0) {
            // Existing types are overwritten; cached constructors for them are dropped.
            cardClasses.putAll(cardViews)
            // Removing through the keys view deletes the matching entries from cardConstructors
            // itself.
            cardConstructors.keys.removeAll(cardViews.keys)
        } else {
            LogInternal.d(TAG, "registerCardView: cardViews is empty")
        }
    }

    companion object {
        private const val TAG = "CardViewFactory"
    }
}
