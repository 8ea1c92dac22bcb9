/*
 * Abstract binding for the message box category screen that exposes a toolbar and four
 * MsgBoxCategoryItem views as public final fields, plus a public MsgCategoryVM field. Applying the
 * view model to the views is left to subclasses through setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.garrovan.business.msgbox.MsgCategoryVM;
import com.garrovan.business.msgbox.MsgBoxCategoryItem;

public abstract class MsgBoxCategoryBinding extends ViewDataBinding {

    public final MsgBoxCategoryItem categoryNotice;

    public final MsgBoxCategoryItem categoryInteract;

    public final MsgBoxCategoryItem categoryOrder;

    public final MsgBoxCategoryItem categorySystem;

    public final Toolbar toolbar;

    public MsgCategoryVM viewModel;

public MsgBoxCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount
  , MsgBoxCategoryItem categoryNotice, MsgBoxCategoryItem categoryInteract,
      MsgBoxCategoryItem categoryOrder, MsgBoxCategoryItem categorySystem, Toolbar
      toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryNotice = categoryNotice;
    this.categoryInteract = categoryInteract;
    this.categoryOrder = categoryOrder;
    this.categorySystem = categorySystem;
    this.toolbar = toolbar;
  }

  /**
   * Each concrete subclass must implement this to accept a MsgCategoryVM.
   */
  public abstract void setViewModel(MsgCategoryVM viewModel);

}
