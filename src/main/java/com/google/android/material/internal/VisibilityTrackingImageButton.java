/*
 * Lets visibility change without losing the last value set from outside: every change reaches
 * super.setVisibility, but only calls with fromUser true update the value getUserSetVisibility
 * returns.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Remembers the last visibility set through setVisibility, separately from internal changes made
 * with internalSetVisibility(..., false).
 */
public abstract class VisibilityTrackingImageButton extends ImageButton {

  private int userSetVisibility;

  public VisibilityTrackingImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    userSetVisibility = getVisibility();
  }

  public final int getUserSetVisibility() {
    return userSetVisibility;
  }

  @Override
  public void setVisibility(int visibility) {
    internalSetVisibility(visibility, true);
  }

  /**
   * For example, setVisibility(GONE) then internalSetVisibility(VISIBLE, false) shows the button
   * while getUserSetVisibility still returns GONE.
   */
  public final void internalSetVisibility(int visibility, boolean fromUser) {
    super.setVisibility(visibility);
    if (fromUser) {
      userSetVisibility = visibility;
    }
  }
}
