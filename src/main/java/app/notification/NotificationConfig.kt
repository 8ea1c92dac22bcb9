/*
 * Holds all settings for one notification as mutable properties and turns them into an
 * android.app.Notification. build() copies the fields onto a bare Notification, lets clickIntent
 * win over contentIntent, and writes the group key and channel id by reflection on newer API
 * levels. It does not copy flags, so callers run applyFlags on the result afterwards. smallIcon,
 * loadLargeIcon and isMultiLine derive values from the fields with fallbacks, and the companion
 * object caps icon view sizes in RemoteViews.
 */
package app.notification

import com.garrovan.id.R

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import app.push.api.NotificationBuilder
import app.util.RomUtils
import app.util.SystemUtil

class NotificationConfig(val mContext: Context) {

    var channelId: String? = null
    var bigContentView: RemoteViews? = null
    var smallIconRes: Int = 0
    var iconLevel: Int = 0
    var number: Int = 0
    var title: CharSequence? = null
    var text: CharSequence? = null
    var expandable: Boolean = false
    var contentIntent: PendingIntent? = null
    var contentView: RemoteViews? = null
    var deleteIntent: PendingIntent? = null
    var ticker: CharSequence? = null
    var largeIconRes: Int = 0
    var largeIcon: Bitmap? = null
    var bigPicture: Bitmap? = null
    var tipIconRes = 0
    var buttonText: CharSequence? = null
    var clickIntent: PendingIntent? = null
    var sound: Uri? = null
    var vibrate: LongArray? = null
    var ledColor: Int = 0
    var ledOnMs: Int = 0
    var ledOffMs: Int = 0
    var defaults: Int = 0
    var flags: Int = 0
    var sentenceEndType: NotificationBuilder.TextOverflow =
        NotificationBuilder.TextOverflow.ellipsis
    /**
     * Defaults to the time the config is created.
     */
    var whenTime: Long = System.currentTimeMillis()
    var audioStreamType: Int = -1
    var priority: Int = 3
    /**
     * Taken once from whenTime at construction, so a later change to whenTime leaves the group key
     * unchanged.
     */
    var groupKey: String = whenTime.toString()

    /**
     * Returns smallIconRes when it is non-zero. Otherwise it picks notification_small_icon_for_l,
     * unless isSpecialDevice, isEMUI41 or isCustomRom is true, in which case it picks
     * notification_small_icon.
     */
    val smallIcon: Int
        get() {
            var icon = this.smallIconRes
            if (icon == 0) {
                icon = if (!isSpecialDevice() && !RomUtils.isEMUI41() && !RomUtils.isCustomRom()) {
                    R.drawable.notification_small_icon_for_l
                } else {
                    R.drawable.notification_small_icon
                }
            }
            return icon
        }

    fun build(): Notification {
        val notification = Notification()
        notification.`when` = this.whenTime
        notification.icon = this.smallIcon
        notification.iconLevel = this.iconLevel
        notification.number = this.number
        // A non-null clickIntent replaces contentIntent for the tap on the notification; the
        // custom-layout button in PushNotificationBuilder uses the same clickIntent.
        notification.contentIntent =
            if (this.clickIntent == null) this.contentIntent else this.clickIntent
        notification.deleteIntent = this.deleteIntent
        notification.tickerText = this.ticker
        notification.sound = this.sound
        notification.audioStreamType = this.audioStreamType
        notification.vibrate = this.vibrate
        notification.ledARGB = this.ledColor
        notification.ledOnMS = this.ledOnMs
        notification.ledOffMS = this.ledOffMs
        notification.defaults = this.defaults
        // 低版本无 Builder 时通过反射写入分组与渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SystemUtil.setFieldValue(notification, "mGroupKey", this.groupKey)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SystemUtil.setFieldValue(notification, "mChannelId", this.channelId)
        }
        // Written here and again by applyPriority, so both paths leave the same priority on the
        // notification.
        notification.priority = this.priority
        return notification
    }

    companion object NotificationUtils {
        fun isSpecialDevice(): Boolean =
            RomUtils.isEMUI() || RomUtils.isFlymeOS() || RomUtils.isMiui()

        /**
         * Does nothing for null views. Otherwise it caps the image view at densityDpi / 4 pixels
         * in width and height. The division is integer, so densityDpi 480 gives 120 and 450 gives
         * 112.
         */
        fun applyIconSize(aContext: Context, views: RemoteViews?, viewId: Int) {
            if (views == null) return
            val dm = aContext.resources.displayMetrics
            // 图标最大尺寸取 densityDpi 的 1/4
            val iconViewSize: Float = (dm.densityDpi / 4).toFloat()
            val result = floatArrayOf(iconViewSize, iconViewSize)
            views.setInt(
                viewId,
                "setMaxWidth",
                result.get(0).toInt()
            )
            views.setInt(
                viewId,
                "setMaxHeight",
                result.get(1).toInt()
            )
        }
    }

    /**
     * Splits text on newline characters and drops trailing empty pieces. It is true only when at
     * least two pieces remain and expandable is set. For example, "a\nb\n" gives two pieces, "a\n"
     * gives one, and null text gives none.
     */
    fun isMultiLine(): Boolean {
        val temp = text?.toString()?.split("\\n".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            ?: arrayOf()
        return temp.size >= 2 && this.expandable
    }

    fun applyPriority(notification: Notification) {
        notification.priority = this.priority
    }

    /**
     * Replaces notification.flags with the configured flags, then adds FLAG_SHOW_LIGHTS when both
     * LED durations are non-zero or defaults include DEFAULT_LIGHTS. For example, ledOnMs 500 with
     * ledOffMs 0 sets no light flag unless DEFAULT_LIGHTS is present.
     */
    fun applyFlags(notification: Notification) {
        notification.flags = flags
        if (ledOnMs != 0 && ledOffMs != 0) {
            notification.flags = notification.flags or Notification.FLAG_SHOW_LIGHTS
        }
        if ((defaults and Notification.DEFAULT_LIGHTS) != 0) {
            notification.flags = notification.flags or Notification.FLAG_SHOW_LIGHTS
        }
    }

    /**
     * Tries the explicit bitmap, then largeIconRes, then R.drawable.icon.
     * BitmapFactory.decodeResource returns null when it cannot decode, so the result can still be
     * null.
     */
    fun loadLargeIcon(): Bitmap? {
        var bitmap = largeIcon
        if (bitmap == null && largeIconRes != 0) {
            bitmap = BitmapFactory.decodeResource(mContext.resources, largeIconRes)
        }
        return bitmap ?: BitmapFactory.decodeResource(mContext.resources, R.drawable.icon)
    }

    /**
     * PushNotificationBuilder picks one of these from isMultiLine and sentenceEndType to decide
     * how the text is laid out.
     */
    enum class TextStyle {
        undefined,
        classical,
        bigText,
        inBox,
    }

}
