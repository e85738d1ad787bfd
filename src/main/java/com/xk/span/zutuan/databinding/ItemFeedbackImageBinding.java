/*
 * Typed binding for a picked-image cell: the image view, its delete button and one bindable click
 * handler. inflate and bind go through DataBindingUtil with the item_feedback_image layout. The
 * concrete subclass implements setClickImpl, which marks the handler dirty and schedules a rebind.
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
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.product.ui.listener.OnItemViewClickListener;

/**
 * Binding for one picked image of the feedback image list (item_feedback_image), written in the
 * form the data-binding compiler generates: the image, its delete button and the click handler.
 */
public abstract class ItemFeedbackImageBinding extends ViewDataBinding {
  /**
   * The delete button, the only view that the binding gives a click listener.
   */
  @NonNull
  public final ImageView ivDeleteImage;

  /**
   * The picked image; the binding sets nothing on it, so the holder loads the picture into it.
   */
  @NonNull
  public final ImageView ivFeedback;

  @Bindable
  protected OnItemViewClickListener mClickImpl;

  /**
   * Both image views arrive already cast, taken from the view map that the subclass builds.
   */
  protected ItemFeedbackImageBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivDeleteImage, ImageView ivFeedback) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDeleteImage = ivDeleteImage;
    this.ivFeedback = ivFeedback;
  }

  public abstract void setClickImpl(@Nullable OnItemViewClickListener clickImpl);

  @Nullable
  public OnItemViewClickListener getClickImpl() {
    return mClickImpl;
  }

  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id lets the data-binding runtime choose the generated class for this layout, and
    // the result is cast to the abstract type.
    return DataBindingUtil.<ItemFeedbackImageBinding>inflate(inflater, R.layout.item_feedback_image, root, attachToRoot, bindingComponent);
  }

  public static ItemFeedbackImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemFeedbackImageBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemFeedbackImageBinding)bind(bindingComponent, view, R.layout.item_feedback_image);
  }
}
