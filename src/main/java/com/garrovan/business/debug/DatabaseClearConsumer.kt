/*
 * RxJava consumer that clears every table of the app database and then flushes the logger, for
 * non-negative result codes only.
 */
package com.garrovan.business.debug

import app.log.Logger
import com.tordania.feed.model.db.AppDatabaseMgr
import io.reactivex.functions.Consumer

object DatabaseClearConsumer : Consumer<Int> {

    override fun accept(t: Int) {
        if (t >= 0) {
            (AppDatabaseMgr.`lazyInstance$delegate`.value as AppDatabaseMgr).clearAllTables()
            Logger.flush()
        }
    }
}
