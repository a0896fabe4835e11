/*
 * Links ArrowFeedbackActivity's feedback and email inputs to its fields and sends submit-button
 * clicks to onClick, where validation and sending start. unbind clears the fields and removes the
 * button listener.
 */
package com.zalnezo.vpn.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnezo.vpn.R;

public class ArrowFeedbackActivity_ViewBinding implements Unbinder {
  private ArrowFeedbackActivity target;

  private View btnSubmit;

  @UiThread
  public ArrowFeedbackActivity_ViewBinding(ArrowFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArrowFeedbackActivity_ViewBinding(final ArrowFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or belongs to another view type; the
    // quoted string names the field in that error.
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.etMail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'etMail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrowFeedbackActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedback = null;
    target.etMail = null;

    // Dropping the listener removes the button's path back to the activity.
    btnSubmit.setOnClickListener(null);
    btnSubmit = null;
  }
}
