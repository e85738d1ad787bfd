/*
 * Declares the typed binding for the add-image cell: the framed tap target and two bindable
 * variables, the click handler and the prompt text. Callers get an instance through inflate or
 * bind, and both go through DataBindingUtil with the item_feedback_add_image layout. The concrete
 * subclass supplies the setters, which mark a variable dirty and schedule a rebind. The getters
 * only return the last value stored, which may be null.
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

/**
 * Binding for the add-image cell of the feedback image list (item_feedback_add_image), written in
 * the form the data-binding compiler generates: the add frame, the click handler and the prompt
 * text.
 */
public abstract class ItemFeedbackAddImageBinding extends ViewDataBinding {
  /**
   * The add frame, taken by the subclass from its view map and exposed so a holder can reach it
   * directly.
   */
  @NonNull
  public final RatioFrameLayout flAddFeedbackImage;

  @Bindable
  protected OnItemViewClickListener mClickImpl;

  @Bindable
  protected String mAddTextPromptStr;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the implementation
   * passes 0 because neither variable is observed for changes.
   */
  protected ItemFeedbackAddImageBinding(DataBindingComponent _bindingComponent, View _root,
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
  public static ItemFeedbackAddImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component registered with DataBindingUtil; call the other overload
    // with an explicit component to use different adapters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFeedbackAddImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemFeedbackAddImageBinding>inflate(inflater, R.layout.item_feedback_add_image, root, attachToRoot, bindingComponent);
  }

  public static ItemFeedbackAddImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemFeedbackAddImageBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells the data-binding runtime which generated class to create for this view,
    // and the result is cast to the abstract type.
    return (ItemFeedbackAddImageBinding)bind(bindingComponent, view, R.layout.item_feedback_add_image);
  }
}
