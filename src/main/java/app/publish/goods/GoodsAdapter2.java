/*
 * Base RecyclerView adapter that shows goods items plus an add-goods entry, building each row with
 * data binding. onCreateViewHolder inflates one of two layouts based on view type.
 * onBindViewHolder gets the binding back from the row view and passes the item at that position to
 * setVariable, which fills whichever kind of binding it finds. The items list must be assigned
 * before rows are bound; while it is null, the adapter reports zero rows. Each bound goods row
 * also registers an exposure tag with the analytics tracker, keyed by the item's unique id.
 */
package app.publish.goods;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.StatefulBinding;
import app.databinding2.UploadGoodsItemBinding;
import com.tordania.feed.model.entity.UploadGoodsInfo;
import com.garrovan.id.R;

import com.platform.stat.spm.SpmConfig;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.databinding.DataBindingUtil;

import kotlin.jvm.internal.Intrinsics;

public abstract class GoodsAdapter2<T, B extends ViewDataBinding> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are assigned from outside. getItemCount treats null as an empty list, but
     * onBindViewHolder throws if the list is still null.
     */
    public List<T> items;

    /**
     * Used to build the layout inflater in onCreateViewHolder; a null context makes the
     * constructor throw through Intrinsics.
     */
    public final Context context;

    public GoodsAdapter2(Context context) {

        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "mContext");
            throw null;
        }
        this.context = context;
    }

    /**
     * 给定类型时创建 View Holder
     *
     * @param parent 添加到的父 rView
     * @param viewType 子 view 类型
     * @return view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // View type 1 inflates the goods row layout, and any other value inflates the add-entry
        // layout. attachToParent is false because RecyclerView attaches the row itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType == 1 ? R.layout.item_publish_goods : R.layout.item_publish_goods_add, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
        // OR-ing the strike-through flag into the current paint flags keeps any flags already set
        // on the original-price text.
        if (binding instanceof UploadGoodsItemBinding) {
            ((UploadGoodsItemBinding) binding).tvPriceOrigin.getPaint().setFlags(((UploadGoodsItemBinding) binding).tvPriceOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 添加划线
        }
        View root = binding.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(root, "binding.root");
        return new GoodsViewHolder(root);
    }

    /**
     * 当索引对应的 view 选取后，调用此方法绑定 UI
     *
     * @param holder 对应索引的 viewHolder
     * @param position 索引位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            throw null;
        }
        // Recovers the binding that onCreateViewHolder inflated for this row view, so either kind
        // of binding can arrive here.
        ViewDataBinding mBinding = DataBindingUtil.getBinding(holder.itemView);
        List<T> mItems = this.items;
        if (mItems == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        setVariable(mBinding, mItems.get(position));
    }

    private final void setVariable(ViewDataBinding dataBinding, T data) {
        // The binding variables receive this adapter as a GoodsAdapter and the item as an
        // UploadGoodsInfo. The concrete subclass and T must match those types, or the casts throw
        // ClassCastException.
        GoodsAdapter adapter = (GoodsAdapter) this;

        UploadGoodsInfo proInfo = (UploadGoodsInfo) data;
        if (proInfo == null) {
            Intrinsics.checkNotNullParameter(proInfo, "data");
            throw null;
        }
        if (dataBinding instanceof UploadGoodsItemBinding) {
            UploadGoodsItemBinding pGoods = (UploadGoodsItemBinding) dataBinding;
            pGoods.setGoodsInfo(proInfo);
            pGoods.setAdapter(adapter);
            // Tagging the delete and retry views with the item lets code that receives only the
            // clicked view read back which goods entry it belongs to.
            TextView tagView = pGoods.tvDelete;
            Intrinsics.checkExpressionValueIsNotNull(tagView, "binding.tvDelete");
            tagView.setTag(proInfo);
            tagView = pGoods.tvRetry;
            Intrinsics.checkExpressionValueIsNotNull(tagView, "binding.tvRetry");
            tagView.setTag(proInfo);
            // Clearing both images before binding stops a recycled row from briefly showing the
            // previous item's pictures.
            pGoods.ivCover.setImageDrawable(null);
            pGoods.ivIcon.setImageDrawable(null);
            // Runs the bindings now rather than on the next frame, so the row already shows this
            // item when RecyclerView measures it.
            dataBinding.executePendingBindings();

            // All exposure parameters are strings, so state and source go through String.valueOf.
            // The tag is grouped under productlist and keyed by the item's unique id.
            Map<String, String> params = new HashMap<>();
            params.put("spm", SpmConfig.Companion.buildSpm("post", "addproduct"));
            params.put("ev_ct", "post");
            params.put("status", String.valueOf(proInfo.getState()));
            params.put("product_id", proInfo.getProductId());
            params.put("source_type", String.valueOf(proInfo.getSource()));
            UTAnalytics.getInstance().getDefaultTracker().setExposureTag(((UploadGoodsItemBinding) dataBinding).getRoot(), "productlist", proInfo.getUniqueId(), params);
        } else if (dataBinding instanceof StatefulBinding) {
            StatefulBinding addBinding = (StatefulBinding) dataBinding;
            ViewGroup addGoodsLayout = addBinding.clAddGoods;
            Intrinsics.checkExpressionValueIsNotNull(addGoodsLayout, "binding.clAddGoods");
            // A hidden add entry still keeps its space in the layout.
            addGoodsLayout.setVisibility(proInfo.getVisible() ? View.VISIBLE : View.INVISIBLE);
            TextView addGoodsText = addBinding.tvAddGoods;
            Intrinsics.checkExpressionValueIsNotNull(addGoodsText, "binding.tvAddGoods");
            // The add entry's label comes from the item's title.
            addGoodsText.setText(proInfo.getTitle());
            addBinding.setAdapter(adapter);
            dataBinding.executePendingBindings();
        }
    }

    /**
     * 根据当前列表中的数据量来得到 view 的数量
     *
     * @return view 的数量，数据列表的数量
     */
    @Override
    public int getItemCount() {
        List<T> currentItems = this.items;
        return currentItems != null ? currentItems.size() : 0;
    }

    public final class GoodsViewHolder extends RecyclerView.ViewHolder {
        public GoodsViewHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                throw null;
            }
        }
    }
}
