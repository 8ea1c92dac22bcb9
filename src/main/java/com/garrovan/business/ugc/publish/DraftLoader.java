/*
 * Reads one saved draft from the app database when subscribed and passes it to a Single, or fails
 * with IllegalArgumentException when no record matches. The lookup blocks, so callers subscribe on
 * a background scheduler.
 */
package com.garrovan.business.ugc.publish;

import com.tordania.feed.model.db.AppDatabaseMgr;

import app.feed.dao.DraftDao;
import app.feed.dao.DraftDaoImpl;
import feed.model.UploadPost;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class DraftLoader implements SingleOnSubscribe<UploadPost> {
    private final String draftId;

    @Override
    public final void subscribe(SingleEmitter<UploadPost> it) {
        DraftDao draftDao = AppDatabaseMgr.Companion.getInstance().draftDao();
        String id = draftId;
        // A null id is looked up as the empty string, but the error message still shows the
        // original id and reads "no [null] draft record".
        if (id == null) {
            id = "";
        }

        UploadPost draft = ((DraftDaoImpl) draftDao).findById(id);
        if (draft != null) {
            it.onSuccess(draft);
        } else {
            it.onError((Throwable) (new IllegalArgumentException("no [" + draftId + "] draft record")));
        }

    }


    public DraftLoader(String draftId) {
        this.draftId = draftId;
    }
}
