/*
 * Abstract data-binding class for the item_live_feedback_add_image layout. It exposes the layout's
 * RatioFrameLayout and two bindable variables, a click listener and a prompt string, whose setters
 * a subclass implements. The static inflate overloads create the layout through DataBindingUtil.
 * Overloads without a component argument use DataBindingUtil's default component. The overloads
 * without a parent always inflate detached, with a null root and attachToRoot false. bind wraps a
 * view that has already been inflated from the same layout.
 */
package com.xk.span.zutuan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.widget.RatioFrameLayout;
import com.xk.span.zutuan.module.product.ui.listener.OnItemViewClickListener;

public abstract class ItemLiveFeedbackAddImageBinding extends ViewDataBinding {
  /**
   * The clickable frame of the layout, supplied by the subclass constructor and fixed for the
   * binding's lifetime.
   */
  @NonNull
  public final RatioFrameLayout flAddFeedbackImage;

  @Bindable
  protected OnItemViewClickListener mClickImpl;

  @Bindable
  protected String mAddTextPromptStr;

  /**
   * The local field count is passed straight to ViewDataBinding, together with the already-located
   * frame view.
   */
  protected ItemLiveFeedbackAddImageBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RatioFrameLayout flAddFeedbackImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flAddFeedbackImage = flAddFeedbackImage;
  }

  public abstract void setClickImpl(@Nullable OnItemViewClickListener clickImpl);

  @Nullable
  public OnItemViewClickListener getClickImpl() {
    return mClickImpl;
  }

  public abstract void setAddTextPromptStr(@Nullable String addTextPromptStr);

  @Nullable
  public String getAddTextPromptStr() {
    return mAddTextPromptStr;
  }

  @NonNull
  public static ItemLiveFeedbackAddImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLiveFeedbackAddImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only if DataBindingUtil produces a subclass of this type for this layout id.
    return ((ItemLiveFeedbackAddImageBinding)DataBindingUtil.inflate(inflater, R.layout.item_live_feedback_add_image, root, attachToRoot, bindingComponent));
  }

  @NonNull
  public static ItemLiveFeedbackAddImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLiveFeedbackAddImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return ((ItemLiveFeedbackAddImageBinding)DataBindingUtil.inflate(inflater, R.layout.item_live_feedback_add_image, null, false, bindingComponent));
  }

  public static ItemLiveFeedbackAddImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemLiveFeedbackAddImageBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must come from item_live_feedback_add_image, because the layout id passed here
    // decides which binding class is created.
    return (ItemLiveFeedbackAddImageBinding)bind(bindingComponent, view, R.layout.item_live_feedback_add_image);
  }
}
