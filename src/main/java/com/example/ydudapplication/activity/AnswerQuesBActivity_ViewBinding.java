package com.example.ydudapplication.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.ydudapplication.R;

/**
 * Same bindings as for AnswerQuesActivity, except this one also binds tv_q and has no A error box.
 * Every id listed must exist in the layout, or the constructor throws.
 */
public class AnswerQuesBActivity_ViewBinding implements Unbinder {
  private AnswerQuesBActivity target;

  private View view2131755214;

  private View view2131755218;

  private View view2131755222;

  private View view2131755226;

  private View view2131755230;

  @UiThread
  public AnswerQuesBActivity_ViewBinding(AnswerQuesBActivity target) {
    // Views are looked up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerQuesBActivity_ViewBinding(final AnswerQuesBActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong class. The quoted text
    // names the field in that error.
    target.rlTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", RelativeLayout.class);
    target.cbAnswerquesA = Utils.findRequiredViewAsType(source, R.id.cb_answerques_a, "field 'cbAnswerquesA'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_answerques_a, "field 'llAnswerquesA' and method 'onViewClicked'");
    target.llAnswerquesA = Utils.castView(view, R.id.ll_answerques_a, "field 'llAnswerquesA'", LinearLayout.class);
    // The view is kept so unbind() can detach its click listener from the same instance.
    view2131755214 = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one is
    // handled. Every clickable view routes to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAnswerquesB = Utils.findRequiredViewAsType(source, R.id.cb_answerques_b, "field 'cbAnswerquesB'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_answerques_b, "field 'llAnswerquesB' and method 'onViewClicked'");
    target.llAnswerquesB = Utils.castView(view, R.id.ll_answerques_b, "field 'llAnswerquesB'", LinearLayout.class);
    view2131755218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAnswerquesC = Utils.findRequiredViewAsType(source, R.id.cb_answerques_c, "field 'cbAnswerquesC'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_answerques_c, "field 'llAnswerquesC' and method 'onViewClicked'");
    target.llAnswerquesC = Utils.castView(view, R.id.ll_answerques_c, "field 'llAnswerquesC'", LinearLayout.class);
    view2131755222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAnswerquesD = Utils.findRequiredViewAsType(source, R.id.cb_answerques_d, "field 'cbAnswerquesD'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_answerques_d, "field 'llAnswerquesD' and method 'onViewClicked'");
    target.llAnswerquesD = Utils.castView(view, R.id.ll_answerques_d, "field 'llAnswerquesD'", LinearLayout.class);
    view2131755226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_answerques_nextitem, "field 'ivAnswerquesNextitem' and method 'onViewClicked'");
    target.ivAnswerquesNextitem = Utils.castView(view, R.id.iv_answerques_nextitem, "field 'ivAnswerquesNextitem'", ImageView.class);
    view2131755230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAnswerquesBerror = Utils.findRequiredViewAsType(source, R.id.cb_answerques_berror, "field 'cbAnswerquesBerror'", CheckBox.class);
    target.cbAnswerquesCerror = Utils.findRequiredViewAsType(source, R.id.cb_answerques_cerror, "field 'cbAnswerquesCerror'", CheckBox.class);
    target.cbAnswerquesDerror = Utils.findRequiredViewAsType(source, R.id.cb_answerques_derror, "field 'cbAnswerquesDerror'", CheckBox.class);
    // tvQ receives the question text in initView(), so it must be bound before that runs.
    target.tvQ = Utils.findRequiredViewAsType(source, R.id.tv_q, "field 'tvQ'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerQuesBActivity target = this.target;
    // Calling unbind() a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitlebar = null;
    target.cbAnswerquesA = null;
    target.llAnswerquesA = null;
    target.cbAnswerquesB = null;
    target.llAnswerquesB = null;
    target.cbAnswerquesC = null;
    target.llAnswerquesC = null;
    target.cbAnswerquesD = null;
    target.llAnswerquesD = null;
    target.ivAnswerquesNextitem = null;
    target.cbAnswerquesBerror = null;
    target.cbAnswerquesCerror = null;
    target.cbAnswerquesDerror = null;
    target.tvQ = null;

    // Removing the listeners drops the anonymous classes' references to the activity held by these
    // views.
    view2131755214.setOnClickListener(null);
    view2131755214 = null;
    view2131755218.setOnClickListener(null);
    view2131755218 = null;
    view2131755222.setOnClickListener(null);
    view2131755222 = null;
    view2131755226.setOnClickListener(null);
    view2131755226 = null;
    view2131755230.setOnClickListener(null);
    view2131755230 = null;
  }
}
