/*
 * Handles the Long result of an SMS send on SmsLoginFragment in three cases: null clears and hides
 * the error tips, 0 opens SmsVerifyFragment for the entered number, and any other value is handed
 * to SmsLoginFragment.reportError. The fragment's data binding is read afresh for every view it
 * touches.
 */
package app.account.login.observers;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garrovan.business.account.login.SmsLoginFragment;
import com.garrovan.business.account.login.SmsVerifyFragment;
import com.garrovan.id.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class SmsCountdownObserver<T> implements Observer {

    public final SmsLoginFragment fragment;

    public SmsCountdownObserver(final SmsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object o1) {
        final Long it = (Long) o1;
        // Both the visibility and the text are reset, so no earlier error message lingers when the
        // tips are shown again.
        if (it == null) {
            final TextView errorTips = SmsLoginFragment.getDataBinding(this.fragment).errorTips;
            Intrinsics.checkExpressionValueIsNotNull(errorTips, "mDataBinding.errorTips");
            errorTips.setVisibility(View.GONE);
            final TextView tvTips = SmsLoginFragment.getDataBinding(this.fragment).errorTips;
            Intrinsics.checkExpressionValueIsNotNull(tvTips, "mDataBinding.errorTips");
            tvTips.setText(""); }
        else if (it.longValue() == 0L) {
            // prepend the dialing code to the entered phone number
            final String number = new StringBuilder("62").append(SmsLoginFragment.getDataBinding(this.fragment).phoneNumberEdit.getText().toString()).toString();
            final SmsLoginFragment fragment = this.fragment;
            // The verify fragment is opened only while fragment.getActivity() is non-null. The error tips
            // are hidden in either case.
            if (fragment.getActivity() != null) {
                // The new SmsVerifyFragment receives the full number built above.
                final SmsVerifyFragment smsVerifyFragment = SmsVerifyFragment.companion.newInstance(number);
                final FragmentActivity activity = fragment.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                final androidx.fragment.app.FragmentManager support_FragmentManager = activity.getSupportFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull(support_FragmentManager, "activity!!.supportFragmentManager");
                final String name = SmsVerifyFragment.class.getSimpleName();
                final androidx.fragment.app.FragmentTransaction beginTransaction = support_FragmentManager.beginTransaction();
                // Replacing the content of R.id.fragment_container uses the class's simple name as
                // both tag and back-stack name. That lets Back pop the transaction and return to
                // the login fragment.
                beginTransaction.replace(R.id.fragment_container, smsVerifyFragment, name);
                beginTransaction.addToBackStack(name);
                beginTransaction.commit();
                // Resets the view model's countdown to null after committing, so the stored value
                // no longer holds 0.
                fragment.getMViewModel().getCountdown().setValue((Long)null);
            }
            final TextView errorTips2 = SmsLoginFragment.getDataBinding(this.fragment).errorTips;
            Intrinsics.checkExpressionValueIsNotNull(errorTips2, "mDataBinding.errorTips");
            errorTips2.setVisibility(View.GONE); }
        else {
            // Any other value, positive or negative, is passed to SmsLoginFragment.reportError
            // unchanged; the error tips are left as they are here.
            SmsLoginFragment.reportError(this.fragment, it.longValue());
        }
    }
}
