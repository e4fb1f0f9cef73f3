package com.example.ydudapplication.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.ydudapplication.R;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
  private CustomerServiceActivity target;

  private View ivBackView;

  @UiThread
  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerServiceActivity_ViewBinding(final CustomerServiceActivity target, View source) {
    this.target = target;

    target.tvCustomerserviceHotqline = Utils.findRequiredViewAsType(source, R.id.tv_customerservice_hotqline, "field 'tvCustomerserviceHotqline'", TextView.class);
    target.rlCustomerserviceHotq = Utils.findRequiredViewAsType(source, R.id.rl_customerservice_hotq, "field 'rlCustomerserviceHotq'", RelativeLayout.class);
    target.tvCustomerserviceCommitqline = Utils.findRequiredViewAsType(source, R.id.tv_customerservice_commitqline, "field 'tvCustomerserviceCommitqline'", TextView.class);
    target.rlCustomerserviceCommitq = Utils.findRequiredViewAsType(source, R.id.rl_customerservice_commitq, "field 'rlCustomerserviceCommitq'", RelativeLayout.class);
    target.tvCustomerserviceHotq = Utils.findRequiredViewAsType(source, R.id.tv_customerservice_hotq, "field 'tvCustomerserviceHotq'", TextView.class);
    target.tvCustomerserviceCommitq = Utils.findRequiredViewAsType(source, R.id.tv_customerservice_commitq, "field 'tvCustomerserviceCommitq'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomerserviceHotqline = null;
    target.rlCustomerserviceHotq = null;
    target.tvCustomerserviceCommitqline = null;
    target.rlCustomerserviceCommitq = null;
    target.tvCustomerserviceHotq = null;
    target.tvCustomerserviceCommitq = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
