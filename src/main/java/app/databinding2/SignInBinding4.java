/*
 * Binds a static sign-in screen layout that has no binding expressions and no observed fields. The
 * constructor locates the toolbar, title, sign-in buttons and tips by id, and each binding pass
 * only clears the dirty flags. The only variable, id 6, is stored as the view model for other code
 * to read.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrovan.business.account.login.viewmodel.AccountViewModel;
import com.garrovan.business.account.login.SignInButton;
import com.garrovan.id.R;

public class SignInBinding4 extends SignInBindingBase {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  /**
   * Maps five view ids to binding slots 1 to 5; slot 0 is the root ConstraintLayout.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  public long mDirtyFlags = -1L;
  
  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.facebook_sign_btn, 3);
    sViewsWithIds.put(R.id.sign_tips, 4);
    sViewsWithIds.put(R.id.phone_sign_btn, 5);
  }
  
  public SignInBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  
  private SignInBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 passed here is the number of observed local fields, so onFieldChange is never expected
    // to match.
    super(bindingComponent, root, 0, (SignInButton)bindings[3], (TextView)bindings[5], (ConstraintLayout)bindings[0], (TextView)bindings[4], (TextView)bindings[2], (Toolbar)bindings[1]);
    this.rootLayout.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }
  
  @Override
  public void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 is the only flag this binding sets; it just marks a pass as pending for
      // hasPendingBindings.
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object object) {
    boolean hasVariable = true;
    if (6 == variableId) {
      setViewModel((AccountViewModel) object);
    } else {
      hasVariable = false;
    } 
    return hasVariable;
  }

    @Override
    public void setViewModel(AccountViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
