/*
 * Turns a message-box payload into feed entries, one per message and in list order. Each entry
 * carries the message as bizData, the channel id and the message id. Each message also gets a new
 * extra built from the request parameters, and the page statistics given at construction are
 * merged into it.
 */
package app.msgbox;

import com.uc.alibuy.feedbase.model.ContentEntity;
import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.MsgBoxEntity;
import com.garrovan.model.entity.MsgBoxItem;

import feed.model.PageStatInfo;
import feed.card.loader.CardDataConverter;
import app.core.params.ParamsBuilder;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MsgBoxContentMapper implements CardDataConverter {
  @Override public Object convert(Object data, String chId, ParamsBuilder parameter) {
    // The cast fails if data is not a MsgBoxEntity, and getMsgs must not return null.
    MsgBoxEntity msgBox = (MsgBoxEntity) data;
    List<MsgBoxItem> items = msgBox.getMsgs();
    Collection<ContentEntity> result = new ArrayList<>(items.size());

    for (MsgBoxItem item : items) {
      ContentEntity entity = new ContentEntity();
      entity.bizData = item;
      entity.setChId(chId);
      entity.setId(item.getMsg_id());
      item.setLocal_extra(AppUtils.toExtra(parameter));
      Extra extra = item.getLocal_extra();
      if (extra == null){
        throw new NullPointerException();
      }
      // With putAll, a page-stat key replaces any same-named key that came from the parameters.
      extra.getExtraMap()
          .putAll(statInfo.toMap());
      result.add(entity);
    }
    return result;
  }

  public MsgBoxContentMapper(PageStatInfo statInfo) {
    this.statInfo = statInfo;
  }

  public PageStatInfo statInfo;
}
