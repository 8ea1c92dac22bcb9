/*
 * Binds a profile video card's views to a ProductViewModel2 and keeps them in step with that view
 * model's LiveData fields. Each observed LiveData owns one dirty bit, and setting the view model
 * or invalidating everything sets a higher bit that forces every group to refresh. executeBindings
 * takes and clears the pending bits under the lock, reads only the LiveData whose bits are set,
 * re-registers each as an observed field, and writes results to the views. Field changes come back
 * through onFieldChange, which sets the matching bit so the next binding pass refreshes just those
 * views. The included bottom layout is bound and invalidated together with this card.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import app.util2.AppUtils;
import app.article.detail.ProductViewModel2;
import com.garrovan.business.feed.card.profile.ProfileProductCard;
import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.Product;
import com.garrovan.widget.AvatarImageView;
import com.garrovan.widget.RoundedRectangleImageView;

public class ProfileVideoCardBinding2 extends ProfileBindingBase {
  /**
   * Holds one included layout, card_profile_pure_video_bottom, at binding slot 7 under the root at
   * slot 0; the constructor casts that slot to UserStatsBinding.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
  
  /**
   * Maps the video_flag view id to binding slot 8 so mapBindings can locate it, though no binding
   * expression targets it.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  
  /**
   * Created lazily on the first pass that has a view model, then reused with its viewModel field
   * replaced rather than allocating a new listener each rebind.
   */
  public ClickHandler clickHandler;
  
  /**
   * Pending-change bits, read and written only under the instance lock; starts with every bit set.
   */
  public long mDirtyFlags = -1L;
  
  public final ConstraintLayout rootLayout;
  
  static {
    // Arguments are parallel arrays: layout name, binding slot and layout resource for the one
    // include placed under slot 0.
    sIncludes.setIncludes(0, new String[] { "card_profile_pure_video_bottom" }, new int[] { 7 }, new int[] { R.layout.card_profile_pure_video_bottom });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.video_flag, 8);
  }
  
  public ProfileVideoCardBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine binding slots: the root, seven tagged or included views, and video_flag.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  
  private ProfileVideoCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 10 passed here is the number of observable local fields, ids 0 through 9, handled in
    // onFieldChange.
    super(bindingComponent, root, 10, (AvatarImageView)bindings[1], (UserStatsBinding)bindings[7], (TextView)bindings[2], (ProfileProductCard)bindings[6], (TextView)bindings[3], (TextView)bindings[4], (RoundedRectangleImageView)bindings[5], (ImageView)bindings[8]);
    // Clearing the tags that mapBindings used to find these views lets them carry ordinary app
    // tags afterwards.
    this.avatarView.setTag(null);
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    this.nameView.setTag(null);
    this.productCard.setTag(null);
    this.subtitleView.setTag(null);
    this.countView.setTag(null);
    this.coverImage.setTag(null);
    // Stores this binding on the root view so the data binding library can find it again from the
    // view.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Schedules a first full binding pass so the views show data as soon as a view model is set.
    invalidateAll();
  }
  
  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Taking a snapshot and zeroing the flags in one locked step means a change that arrives while
    // views are updating sets a fresh bit and triggers another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // Read once into a local so the whole pass uses the same view model even if setViewModel runs
    // concurrently.
    ProductViewModel2 viewModel = this.viewModel;
    Drawable statusBackground;
    int statusTextColor;
    ClickHandler coverClickHandler;
    String statusText;
    String name;
    String avatarUrl;
    Product product;
    String coverUrl;
    String countText;
    float coverAlpha;
    Drawable statusIcon;
    int statusVisibility;
    // Bits 0x1..0x200 follow the observed fields, 0x400 the view model and 0x800 a full rebind.
    if ((dirtyFlags & 0xfbfL) != 0L) {
      // The article data group refreshes when its own field changes (0x1), the view model changes
      // (0x400) or everything is invalidated (0x800); every other group below uses the same
      // pattern with its own low bit.
      long articleDirty = dirtyFlags & 0xc01L;
      if (articleDirty != 0L) {
        LiveData<Article> articleData;
        if (viewModel != null) {
          articleData = viewModel.getArticleData();
        } else {
          articleData = null;
        } 
        // Points local field 0 at the current article LiveData, or at none when the view model is
        // absent, so later changes to it reach onFieldChange with id 0.
        updateLiveDataRegistration(0, articleData);
        Article article;
        if (articleData != null) {
          article = articleData.getValue();
        } else {
          article = null;
        } 
        boolean isPrivate;
        boolean auditFailure;
        // With no article both flags fall back to false, giving no private icon, the white
        // background and white text.
        if (article != null) {
          isPrivate = article.isPrivate();
          auditFailure = article.isAuditFailure();
        } else {
          auditFailure = false;
          isPrivate = false;
        } 
        if (articleDirty != 0L) {
          dirtyFlags |= isPrivate ? 32768L : 16384L;
        }
        if ((dirtyFlags & 0xc01L) != 0L) {
          if (auditFailure) {
            dirtyFlags = dirtyFlags | 0x2000L | 131072L;
          } else {
            dirtyFlags = dirtyFlags | 0x1000L | 65536L;
          } 
        }
        // A private article shows the ic_private drawable at the start of the subtitle; otherwise
        // the start drawable is cleared.
        if (isPrivate) {
          statusIcon = getDrawableFromResource(this.subtitleView, R.drawable.ic_private);
        } else {
          statusIcon = null;
        } 
        // An audit failure switches the subtitle to the red background and red_deep text colour;
        // any other state keeps the white background and white text.
        statusBackground = getDrawableFromResource(this.subtitleView, auditFailure ? R.drawable.shape_red1_alpha10_r6 : R.drawable.shape_white_alpha10_r6);
        TextView colorView;
        int colorId;
        if (auditFailure) {
          colorView = this.subtitleView;
          colorId = R.color.red_deep;
        } else {
          colorView = this.subtitleView;
          colorId = R.color.white;
        } 
        statusTextColor = getColorFromResource(colorView, colorId);
      } else {
        statusIcon = null;
        statusBackground = null;
        statusTextColor = 0;
      } 
      // The click handler is only refreshed on a view model change or full rebind; without a view
      // model the cover gets a null listener.
      if ((dirtyFlags & 0xc00L) != 0L && viewModel != null) {
        coverClickHandler = this.clickHandler;
        if (coverClickHandler == null) {
          coverClickHandler = new ClickHandler();
          this.clickHandler = coverClickHandler;
        } 
        // The handler's target is updated here, before the listener is attached below, so a click
        // always uses the view model of the latest pass.
        coverClickHandler.viewModel = viewModel;
      } else {
        coverClickHandler = null;
      } 
      if ((dirtyFlags & 0xc02L) != 0L) {
        LiveData<String> statusTextData;
        if (viewModel != null) {
          statusTextData = viewModel.getStateText();
        } else {
          statusTextData = null;
        } 
        // Each string group registers its LiveData under its own local field id, matching the bit
        // that onFieldChange sets for that id.
        updateLiveDataRegistration(1, statusTextData);
        if (statusTextData != null) {
          statusText = statusTextData.getValue();
        } else {
          statusText = null;
        } 
      } else {
        statusText = null;
      } 
      long visibilityDirty = dirtyFlags & 0xc04L;
      if (visibilityDirty != 0L) {
        LiveData<Boolean> statusVisibleData;
        if (viewModel != null) {
          statusVisibleData = viewModel.getUnavailable();
        } else {
          statusVisibleData = null;
        } 
        updateLiveDataRegistration(2, statusVisibleData);
        // A missing or null value unboxes to false, which hides the subtitle.
        boolean statusVisible = safeUnbox(statusVisibleData != null ? statusVisibleData.getValue() : null);
        if (visibilityDirty != 0L) {
          dirtyFlags |= statusVisible ? 524288L : 262144L;
        }
        // getUnavailable true shows the subtitle; false or a null value removes it with GONE, so
        // it takes no space in the layout.
        if (!statusVisible) {
          statusVisibility = View.GONE;
        } else {
          statusVisibility = View.VISIBLE;
        } 
      } else {
        statusVisibility = 0;
      } 
      if ((dirtyFlags & 0xc08L) != 0L) {
        LiveData<String> nameData;
        if (viewModel != null) {
          nameData = viewModel.getUserName();
        } else {
          nameData = null;
        } 
        updateLiveDataRegistration(3, nameData);
        if (nameData != null) {
          name = nameData.getValue();
        } else {
          name = null;
        } 
      } else {
        name = null;
      } 
      if ((dirtyFlags & 0xc10L) != 0L) {
        LiveData<String> countTextData;
        if (viewModel != null) {
          countTextData = viewModel.getLikeCountText();
        } else {
          countTextData = null;
        } 
        updateLiveDataRegistration(4, countTextData);
        if (countTextData != null) {
          countText = countTextData.getValue();
        } else {
          countText = null;
        } 
      } else {
        countText = null;
      } 
      if ((dirtyFlags & 0xc20L) != 0L) {
        LiveData<String> coverUrlData;
        if (viewModel != null) {
          coverUrlData = viewModel.getCoverUrl();
        } else {
          coverUrlData = null;
        } 
        updateLiveDataRegistration(5, coverUrlData);
        if (coverUrlData != null) {
          coverUrl = coverUrlData.getValue();
        } else {
          coverUrl = null;
        } 
      } else {
        coverUrl = null;
      } 
      if ((dirtyFlags & 0xc80L) != 0L) {
        LiveData<String> avatarUrlData;
        if (viewModel != null) {
          avatarUrlData = viewModel.getAvatarUrl();
        } else {
          avatarUrlData = null;
        } 
        updateLiveDataRegistration(7, avatarUrlData);
        if (avatarUrlData != null) {
          avatarUrl = avatarUrlData.getValue();
        } else {
          avatarUrl = null;
        } 
      } else {
        avatarUrl = null;
      } 
      // Mask 0xd00 pairs the product bit 0x100 with the view model and full rebind bits.
      if ((dirtyFlags & 0xd00L) != 0L) {
        LiveData<Product> productData;
        if (viewModel != null) {
          productData = viewModel.getProduct();
        } else {
          productData = null;
        } 
        updateLiveDataRegistration(8, productData);
        if (productData != null) {
          product = productData.getValue();
        } else {
          product = null;
        } 
      } else {
        product = null;
      } 
      if ((dirtyFlags & 0xe00L) != 0L) {
        LiveData<Float> coverAlphaData;
        if (viewModel != null) {
          coverAlphaData = viewModel.getAlpha();
        } else {
          coverAlphaData = null;
        } 
        updateLiveDataRegistration(9, coverAlphaData);
        // A missing LiveData or null value unboxes to 0.0, leaving the count and cover fully
        // transparent; a value of 0.5 shows both at half opacity.
        coverAlpha = safeUnbox(coverAlphaData != null ? coverAlphaData.getValue() : null);
      } else {
        coverAlpha = 0.0F;
      } 
    } else {
      // With no relevant bits set, defaults are assigned only so the variables are definitely
      // assigned; each view update below is guarded by the same mask, so none of them is written.
      product = null;
      statusIcon = null;
      statusBackground = null;
      coverClickHandler = null;
      statusText = null;
      name = null;
      countText = null;
      avatarUrl = null;
      coverUrl = null;
      statusVisibility = 0;
      statusTextColor = 0;
      coverAlpha = 0.0F;
    } 
    if ((dirtyFlags & 0xc80L) != 0L) {
      this.avatarView.setUrl(avatarUrl);
    }
    // The included bottom card receives the same view model as this card whenever the view model
    // changes.
    if ((dirtyFlags & 0xc00L) != 0L) {
      this.actionBinding.setViewModel(viewModel);
      AppUtils.setDebouncedClickListener(this.coverImage, coverClickHandler);
    } 
    if ((dirtyFlags & 0xc08L) != 0L) {
      TextViewBindingAdapter.setText(this.nameView, name);
    }
    if ((dirtyFlags & 0xd00L) != 0L) {
      this.productCard.setProduct(product);
    }
    if ((dirtyFlags & 0xc04L) != 0L) {
      this.subtitleView.setVisibility(statusVisibility);
    }
    if ((dirtyFlags & 0xc02L) != 0L) {
      TextViewBindingAdapter.setText(this.subtitleView, statusText);
    }
    if ((dirtyFlags & 0xc01L) != 0L) {
      TextViewBindingAdapter.setDrawableStart(this.subtitleView, statusIcon);
      this.subtitleView.setTextColor(statusTextColor);
      this.subtitleView.setBackground(statusBackground);
    } 
    // The same alpha value is applied to both the count text and the cover image, and only on API
    // level 11 or later.
    if ((dirtyFlags & 0xe00L) != 0L && getBuildSdkInt() >= 11) {
      this.countView.setAlpha(coverAlpha);
      this.coverImage.setAlpha(coverAlpha);
    } 
    if ((dirtyFlags & 0xc10L) != 0L) {
      TextViewBindingAdapter.setText(this.countView, countText);
    }
    if ((dirtyFlags & 0xc20L) != 0L) {
      ImageView coverView = this.coverImage;
      // The cover is loaded at the size given by the profile_video_card_cover_width and _height
      // dimensions, read from the view's resources.
      AppUtils.loadImage(coverView, coverUrl, null, null, 0, null, false, null, null,
          coverView.getResources().getDimension(R.dimen.profile_video_card_cover_width),
          this.coverImage.getResources().getDimension(R.dimen.profile_video_card_cover_height));
    } 
    // Runs any pending bindings of the included layout after this card's own views are updated.
    executeBindingsOn(this.actionBinding);
  }
  
  @Override
  public void setViewModel(@Nullable ProductViewModel2 viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      this.mDirtyFlags |= 0x400L;
    } 
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwards the owner so LiveData in the included layout is observed with the same lifecycle as
    // this card.
    this.actionBinding.setLifecycleOwner(lifecycleOwner);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // Pending work in the included layout also counts, so callers wait for both bindings.
    if (this.actionBinding.hasPendingBindings())
      return true; 
    return false;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces, rather than adds to, the pending bits with the full rebind bit, which every
      // group mask contains.
      this.mDirtyFlags = 2048L;
    } 
    this.actionBinding.invalidateAll();
    requestRebind();
  }
  
  /**
   * Marks the article data group dirty; a change reported with any field id other than 0 is
   * ignored and returns false.
   */
  public final boolean onChangeCover(int localFieldId) {
    if (localFieldId != 0)
      return false; 
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
      return true;
    } 
  }
  
  public final boolean onChangeTitle(int localFieldId) {
    if (localFieldId != 0)
      return false; 
    synchronized (this) {
      this.mDirtyFlags |= 0x2L;
      return true;
    } 
  }
  
  public final boolean onChangePrivate(int localFieldId) {
    if (localFieldId != 0)
      return false; 
    synchronized (this) {
      this.mDirtyFlags |= 0x4L;
      return true;
    } 
  }
  
  public final boolean onChangeAuthor(int localFieldId) {
    if (localFieldId != 0)
      return false; 
    synchronized (this) {
      this.mDirtyFlags |= 0x8L;
      return true;
    } 
  }
  
  public final boolean onChangeSubtitle(int localFieldId) {
    if (localFieldId != 0)
      return false; 
    synchronized (this) {
      this.mDirtyFlags |= 0x10L;
      return true;
    } 
  }
  
  public final boolean onChangeCoverImage(int localFieldId) {
    if (localFieldId != 0)
      return false; 
    synchronized (this) {
      this.mDirtyFlags |= 0x20L;
      return true;
    } 
  }
  
  public final boolean onChangeBottomCard(int localFieldId) {
    if (localFieldId != 0)
      return false; 
    synchronized (this) {
      this.mDirtyFlags |= 0x40L;
      return true;
    } 
  }
  
  public final boolean onChangeCoverUrl(int localFieldId) {
    if (localFieldId != 0)
      return false; 
    synchronized (this) {
      this.mDirtyFlags |= 0x80L;
      return true;
    } 
  }
  
  public final boolean onChangeProduct(int localFieldId) {
    if (localFieldId != 0)
      return false; 
    synchronized (this) {
      this.mDirtyFlags |= 0x100L;
      return true;
    } 
  }
  
  public final boolean onChangeProgress(int localFieldId) {
    if (localFieldId != 0)
      return false; 
    synchronized (this) {
      this.mDirtyFlags |= 0x200L;
      return true;
    } 
  }
  
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Routes a change on observed local field N to the handler that sets bit 1 << N, such as field
    // 9 setting 0x200; an unknown id returns false.
    switch (localFieldId) {
      case 9: {
        LiveData progressData = (LiveData)object;
        return onChangeProgress(fieldId);
      }
      case 8: {
        LiveData productData = (LiveData)object;
        return onChangeProduct(fieldId);
      }
      case 7: {
        LiveData coverUrlData = (LiveData)object;
        return onChangeCoverUrl(fieldId);
      }
      case 6: {
        UserStatsBinding bottomCard = (UserStatsBinding)object;
        return onChangeBottomCard(fieldId);
      }
      case 5: {
        LiveData coverImageData = (LiveData)object;
        return onChangeCoverImage(fieldId);
      }
      case 4: {
        LiveData subtitleData = (LiveData)object;
        return onChangeSubtitle(fieldId);
      }
      case 3: {
        LiveData authorData = (LiveData)object;
        return onChangeAuthor(fieldId);
      }
      case 2: {
        LiveData privateData = (LiveData)object;
        return onChangePrivate(fieldId);
      }
      case 1: {
        LiveData titleData = (LiveData)object;
        return onChangeTitle(fieldId);
      }
      case 0: {
        LiveData coverData = (LiveData)object;
        return onChangeCover(fieldId);
      }
    } 
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object object) {
    boolean hasVariable = true;
    if (BR.viewModel == variableId) {
      setViewModel((ProductViewModel2)object);
    } else {
      hasVariable = false;
    } 
    return hasVariable;
  }
  
  /**
   * Listener for the cover image that sends each click to the view model's openVideoReader with
   * the clicked view.
   */
  public static class ClickHandler implements View.OnClickListener {
    public ProductViewModel2 viewModel;
    
    @Override
    public void onClick(View view) {
      this.viewModel.openVideoReader(view);
    }
  }
}
