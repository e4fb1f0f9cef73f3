package com.example.ydudapplication.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.ydudapplication.R;

public class UpSuccessActivity_ViewBinding implements Unbinder {
  private UpSuccessActivity target;

  private View ivUpsuccessShareView;
  private View rlUpsuccessCloseView;

  @UiThread
  public UpSuccessActivity_ViewBinding(UpSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpSuccessActivity_ViewBinding(final UpSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.ivUpsuccessBack = Utils.findRequiredViewAsType(source, R.id.iv_upsuccess_back, "field 'ivUpsuccessBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_upsuccess_share, "field 'ivUpsuccessShare' and method 'onViewClicked'");
    target.ivUpsuccessShare = Utils.castView(view, R.id.iv_upsuccess_share, "field 'ivUpsuccessShare'", ImageView.class);
    ivUpsuccessShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_upsuccess_close, "field 'rlUpsuccessClose' and method 'onViewClicked'");
    target.rlUpsuccessClose = Utils.castView(view, R.id.rl_upsuccess_close, "field 'rlUpsuccessClose'", RelativeLayout.class);
    rlUpsuccessCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUpsuccessBack = null;
    target.ivUpsuccessShare = null;
    target.rlUpsuccessClose = null;

    ivUpsuccessShareView.setOnClickListener(null);
    ivUpsuccessShareView = null;
    rlUpsuccessCloseView.setOnClickListener(null);
    rlUpsuccessCloseView = null;
  }
}
