/*
 * Implements NotificationBuilder by recording each setter into a private NotificationConfig and
 * assembling the Notification only in build(). build() takes one of three paths. A caller-supplied
 * content view goes onto a bare config.build() notification. A tip icon leads to a custom layout
 * filled view by view. Otherwise Notification.Builder is used, with a text style chosen from the
 * line count and the overflow mode. Each path applies the configured flags, and any bigContentView
 * is attached by reflection at the end. Setters return this, so calls can be chained.
 */
package app.push.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import app.notification.NotificationConfig
import app.notification.NotificationConfig.TextStyle
import com.garrovan.id.R
import app.push.api.NotificationBuilder
import app.push.handler.show.color.NotificationColors

class PushNotificationBuilder(aContext: Context) : NotificationBuilder {
    private val config: NotificationConfig = NotificationConfig(aContext)

    override fun build(): Notification {
        val view: Notification
        if (config.contentView == null) {
            if (config.tipIconRes != 0) {
                // 带提示图标时使用自定义布局
                view = config.build()
                // Uses the same split as isMultiLine, so when isMultiLine is true there are at
                // least two pieces and parts[0] and parts[1] exist. Lines beyond the second are
                // not shown.
                val parts = config.text?.toString()?.split("\\n".toRegex())?.dropLastWhile { it.isEmpty() }
                    ?.toTypedArray() ?: arrayOf()
                val isMultiLine = config.isMultiLine()

                val layoutId = if (isMultiLine) R.layout.notification_mulit_line else R.layout.notification

                val result = RemoteViews(config.mContext.packageName, layoutId)

                val bitmap = config.loadLargeIcon()

                // A loaded bitmap is shown and sized with applyIconSize. Failing that, the small
                // icon is shown only when smallIconRes was set explicitly, so smallIcon's
                // device-based fallback never reaches this view. Otherwise the icon view is
                // hidden.
                if (bitmap != null) {
                    result.setImageViewBitmap(R.id.icon, bitmap)
                    NotificationConfig.applyIconSize(config.mContext, result, R.id.icon)
                } else {
                    if (config.smallIconRes != 0) {
                        result.setImageViewResource(R.id.icon, config.smallIcon)
                    } else {
                        result.setViewVisibility(R.id.icon, View.GONE)
                    }
                }

                val title = config.title
                if (title != null) {
                    result.setTextViewText(R.id.title, title)
                    result.setTextColor(R.id.title, NotificationColors.getTitleColor())
                }
                if (isMultiLine) {
                    result.setTextViewText(R.id.text, parts[0])
                    result.setTextColor(R.id.text, NotificationColors.getContentColor())
                    result.setTextViewText(R.id.text2, parts[1])
                    result.setTextColor(
                        R.id.text2,
                        NotificationColors.getContentColor()
                    )
                } else {
                    result.setTextViewText(R.id.text, if (config.text == null) "" else config.text)
                    result.setTextColor(R.id.text, NotificationColors.getContentColor())
                }

                // With ellipsis, each text view is held to one line. With nextLine, only the first
                // text view gets two lines.
                if (NotificationBuilder.TextOverflow.ellipsis === config.sentenceEndType) {
                    result.setInt(R.id.text, "setMaxLines", 1)
                    if (isMultiLine) {
                        result.setInt(R.id.text2, "setMaxLines", 1)
                    }
                } else if (NotificationBuilder.TextOverflow.nextLine === config.sentenceEndType) {
                    result.setInt(R.id.text, "setMaxLines", 2)
                }

                // The button opens clickIntent, which config.build() has already made the
                // notification's tap intent when it is set.
                if (config.buttonText != null) {
                    result.setViewVisibility(R.id.button, View.VISIBLE)
                    result.setTextViewText(R.id.button, config.buttonText)
                    result.setTextColor(R.id.button, NotificationColors.getContentColor())
                    result.setOnClickPendingIntent(R.id.button, config.clickIntent)
                }
                if (config.tipIconRes != 0) {
                    result.setImageViewResource(R.id.tip_icon, config.tipIconRes)
                    result.setViewVisibility(R.id.tip_icon, View.VISIBLE)
                }

                view.contentView = result
                // config.build() leaves flags unset, so without this call auto-cancel and light
                // flags would be missing on this path.
                config.applyFlags(view)
            } else {
                // Set when an expanded style is applied; any such style raises priority to 5
                // before applyPriority runs.
                var hasBigStyle = false

                val builder = Notification.Builder(config.mContext)
                // This path passes contentIntent directly, so clickIntent is not used here, unlike
                // in config.build().
                builder.setWhen(config.whenTime)
                    .setNumber(config.number).setContentIntent(config.contentIntent)
                    .setDeleteIntent(config.deleteIntent)
                    .setTicker(config.ticker).setSound(config.sound, config.audioStreamType)
                    .setVibrate(config.vibrate)
                    .setLights(
                        config.ledColor,
                        config.ledOnMs,
                        config.ledOffMs
                    ).setDefaults(config.defaults)
                    .setSmallIcon(config.smallIcon, config.iconLevel)
                    .setShowWhen(true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setGroup(config.groupKey)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId(config.channelId)
                }
                val contentView = config.contentView
                if (null == contentView) {
                    builder.setLargeIcon(config.loadLargeIcon()).setContentTitle(config.title)
                    // Multi-line with ellipsis gives inBox, one inbox line per text line.
                    // Multi-line with nextLine gives bigText. Single-line with ellipsis gives
                    // classical, plain content text. Single-line with nextLine gives bigText. Any
                    // other overflow value leaves the style undefined and sets no text.
                    var style = TextStyle.undefined
                    if (config.isMultiLine()) {
                        if (NotificationBuilder.TextOverflow.ellipsis === config.sentenceEndType) {
                            style = TextStyle.inBox
                        } else if (NotificationBuilder.TextOverflow.nextLine === config.sentenceEndType) {
                            style = TextStyle.bigText
                        }
                    } else {
                        if (NotificationBuilder.TextOverflow.ellipsis === config.sentenceEndType) {
                            style = TextStyle.classical
                        } else if (NotificationBuilder.TextOverflow.nextLine === config.sentenceEndType) {
                            style = TextStyle.bigText
                        }
                    }
                    if (TextStyle.inBox == style) {
                        val inboxStyle = Notification.InboxStyle()
                        for (string in (config.text?.toString() ?: "").split("\\n".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray()) {
                            inboxStyle.addLine(string)
                        }
                        builder.setStyle(inboxStyle)
                        hasBigStyle = true
                    } else if (TextStyle.bigText == style) {
                        builder.setStyle(Notification.BigTextStyle().bigText(config.text))
                        hasBigStyle = true
                    } else if (TextStyle.classical == style) {
                        builder.setContentText(config.text)
                    }
                    // setStyle keeps only the last style given, so a big picture replaces any text
                    // style chosen above.
                    if (config.bigPicture != null) {
                        val bigPictureStyle =
                            Notification.BigPictureStyle().bigPicture(config.bigPicture)
                        builder.setStyle(bigPictureStyle)
                        hasBigStyle = true
                    }
                } else {
                    builder.setContent(contentView)
                }
                if (hasBigStyle) {
                    // Changes the stored config, so the raised priority stays if build() is called
                    // again.
                    config.priority = 5
                }
                view = builder.notification!!
                // Replaces the flags set by the platform builder with the configured ones; light
                // flags come back only under applyFlags' conditions.
                config.applyFlags(view)
                config.applyPriority(view)
            }
        } else {
            // A content view from setContent is used as is, on top of the fields copied by
            // config.build().
            view = config.build()
            view.contentView = config.contentView
            config.applyFlags(view)
        }

        // Written by reflection on the public field. Any failure is ignored and leaves the
        // notification without an expanded view.
        if (config.bigContentView != null) {
            try {
                view.javaClass.getField("bigContentView").set(view, config.bigContentView)
            } catch (e: Throwable) {
            }
        }
        return view
    }

    override fun setAutoCancel(autoCancel: Boolean): NotificationBuilder {
        // Toggles only the FLAG_AUTO_CANCEL bit; it takes effect when build() runs applyFlags.
        config.flags = if (autoCancel) config.flags or Notification.FLAG_AUTO_CANCEL else config.flags and Notification.FLAG_AUTO_CANCEL.inv()
        return this
    }

    override fun setContentTitle(aCharSequence: CharSequence): NotificationBuilder {
        config.title = aCharSequence
        return this
    }

    override fun setBigPicture(aBitmap: Bitmap): NotificationBuilder {
        config.bigPicture = aBitmap
        return this
    }

    override fun setContentText(aCharSequence: CharSequence): NotificationBuilder {
        config.text = aCharSequence
        return this
    }

    override fun setDeleteIntent(aPendingIntent: PendingIntent): NotificationBuilder {
        config.deleteIntent = aPendingIntent
        return this
    }

    /**
     * On the Notification.Builder path, an expanded style overrides this value with 5.
     */
    override fun setPriority(priority: Int): NotificationBuilder {
        config.priority = priority
        return this
    }

    override fun setChannelId(channelId: String): NotificationBuilder {
        config.channelId = channelId
        return this
    }

    override fun setContent(aRemoteViews: RemoteViews): NotificationBuilder {
        config.contentView = aRemoteViews
        return this
    }

    override fun setContentIntent(aPendingIntent: PendingIntent): NotificationBuilder {
        config.contentIntent = aPendingIntent
        return this
    }

    /**
     * Selects the layout style in build(): one or two lines in the custom layout, or inbox,
     * big-text or plain text on the builder path.
     */
    override fun setTextOverflow(aSentenceEndType: NotificationBuilder.TextOverflow): NotificationBuilder {
        config.sentenceEndType = aSentenceEndType
        return this
    }

    override fun setDefaults(defaults: Int): NotificationBuilder {
        config.defaults = defaults
        return this
    }

    override fun setExpandable(expandable: Boolean): NotificationBuilder {
        config.expandable = expandable
        return this
    }

    override fun setLargeIcon(aBitmap: Bitmap): NotificationBuilder {
        config.largeIcon = aBitmap
        return this
    }

    override fun setTicker(aCharSequence: CharSequence): NotificationBuilder {
        config.ticker = aCharSequence
        return this
    }

    /**
     * groupKey keeps the value derived from the creation time, so this does not regroup the
     * notification.
     */
    override fun setWhen(`when`: Long): NotificationBuilder {
        config.whenTime = `when`
        return this
    }

}
