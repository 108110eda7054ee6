package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Remembers the last visibility set through setVisibility, separately from internal changes made
 * with b(..., false).
 */
public abstract class D_2 extends ImageButton {

  private int a;

  public D_2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Starts from the visibility applied during construction, such as one from XML attributes.
    a = getVisibility();
  }

  public final int getUserSetVisibility() {
    return a;
  }

  @Override
  public void setVisibility(int visibility) {
    b(visibility, true);
  }

  /**
   * Every call changes the real visibility. Only fromUser = true updates the value returned by
   * getUserSetVisibility.
   */
  public final void b(int visibility, boolean fromUser) {
    super.setVisibility(visibility);
    if (fromUser) {
      a = visibility;
    }
  }
}
