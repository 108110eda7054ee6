package com.google.android.material.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import drawable.DrawableColors;

/**
 * Static view helpers for window insets, dp conversion, layout direction, tint modes and showing
 * the keyboard.
 */
public abstract class ViewHelpers {

  /** An interface to apply {@link WindowInsetsCompat} to the padding of a view. */
  public interface InsetsListener {
    WindowInsetsCompat onApplyWindowInsets(
        View view, WindowInsetsCompat insets, RelativePadding padding);
  }

  /**
   * Holds a view's padding values; each {@link InsetsListener} call gets its own copy of the initial values.
   */
  public static class RelativePadding {
    public int start;
    public int top;
    public int end;
    public int bottom;

    public RelativePadding(int start, int top, int end, int bottom) {
      this.start = start;
      this.top = top;
      this.end = end;
      this.bottom = bottom;
    }

    /**
     * The copy lets a listener change its padding without touching the saved initial values.
     */
    public RelativePadding(RelativePadding other) {
      this.start = other.start;
      this.top = other.top;
      this.end = other.end;
      this.bottom = other.bottom;
    }
  }

  /**
   * Padding is captured once here, so every inset dispatch starts from the padding at
   * registration. Padding set by earlier dispatches does not carry over.
   */
  public static void doOnApplyWindowInsets(
      View view, final InsetsListener insetsListener) {
    // Copy the view's current padding so the listener can reapply it plus the insets.
    final RelativePadding initialPadding =
        new RelativePadding(
            ViewCompat.getPaddingStart(view),
            view.getPaddingTop(),
            ViewCompat.getPaddingEnd(view),
            view.getPaddingBottom());
    // Set a listener to be dispatched the insets.
    ViewCompat.setOnApplyWindowInsetsListener(
        view,
        new OnApplyWindowInsetsListener() {
          @Override
          public WindowInsetsCompat onApplyWindowInsets(
              View view, WindowInsetsCompat insets) {
            // A fresh copy per dispatch keeps one dispatch's edits out of the next.
            return insetsListener.onApplyWindowInsets(view, insets, new RelativePadding(initialPadding));
          }
        });
    // Wire up the request to get when the view is attached.
    requestApplyInsetsWhenAttached(view);
  }

  /**
   * Converts dp to pixels using the display density. For example, 16 dp at density 2.0 gives 32
   * px.
   */
  public static float dpToPx(Context context, int dp) {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  /**
   * Returns the default color of the view's background color state list, or {@code null} if there
   * is none.
   */
  public static Integer getBackgroundColor(View view) {
    ColorStateList colorStateList = DrawableColors.getColorStateList(view.getBackground());
    if (colorStateList != null) {
      return colorStateList.getDefaultColor();
    }

    return null;
  }

  private static InputMethodManager getInputMethodManager(View view) {
    return (InputMethodManager)
        ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
  }

  /**
   * Sums ViewCompat.getElevation over every View ancestor, excluding the view itself. The walk stops at the
   * first parent that isn't a View, and a view without a parent gives 0.
   */
  public static float getParentAbsoluteElevation(View view) {
    float accumulatedElevation = 0;
    ViewParent parent = view.getParent();

    while (parent instanceof View) {
      accumulatedElevation += ViewCompat.getElevation((View) parent);
      parent = parent.getParent();
    }

    return accumulatedElevation;
  }

  /** Returns {@code true} if the given {@link View} has a right-to-left layout direction. */
  public static boolean isLayoutRtl(View view) {
    return ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
  }

  /**
   * Runs from the post in requestFocusAndShowKeyboard, after the focus request has been processed.
   */
  private static void showKeyboardAfterFocus(View view, boolean showKeyboard) {
    showKeyboard(view, showKeyboard);
  }

  /**
   * Returns the {@link PorterDuff.Mode} for the given value.
   *
   * <p>{@code tintMode} is one of: {@code 3, 5, 9, 14, 15, 16} which correspond to: {@link
   * PorterDuff.Mode#SRC_OVER}, {@link PorterDuff.Mode#SRC_IN}, {@link PorterDuff.Mode#SRC_ATOP},
   * {@link PorterDuff.Mode#MULTIPLY}, {@link PorterDuff.Mode#SCREEN} and {@link
   * PorterDuff.Mode#ADD} respectively.
   *
   * @param value The value stored in {@link android.content.res.TypedArray}.
   * @param defaultMode The mode returned for any other value.
   * @return The mode to use.
   */

  public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
    switch (value) {
      case 3:
        return PorterDuff.Mode.SRC_OVER;
      case 5:
        return PorterDuff.Mode.SRC_IN;
      case 9:
        return PorterDuff.Mode.SRC_ATOP;
      case 14:
        return PorterDuff.Mode.MULTIPLY;
      case 15:
        return PorterDuff.Mode.SCREEN;
      case 16:
        return PorterDuff.Mode.ADD;
      default:
        return defaultMode;
    }
  }

  /**
   * Calls {@code ViewCompat.requestApplyInsets} on the given {@link View} right away if it is attached to a window,
   * otherwise once it becomes attached.
   *
   * @param view the view you request an inset dispatch for
   */
  public static void requestApplyInsetsWhenAttached(View view) {
    if (ViewCompat.isAttachedToWindow(view)) {
      ViewCompat.requestApplyInsets(view);
    } else {
      view.addOnAttachStateChangeListener(
          new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
              // The listener removes itself first, so the request runs on the first attach only,
              // not on every reattach.
              view.removeOnAttachStateChangeListener(this);
              ViewCompat.requestApplyInsets(view);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
              // Do nothing
            }
          });
    }
  }

  /** Requests focus for the given view and shows the software keyboard. */
  public static void requestFocusAndShowKeyboard(View view, boolean showKeyboard) {
    // Focus is requested synchronously. Only the keyboard call is deferred.
    view.requestFocus();
    // Show the keyboard on a later pass of the view's message queue.
    view.post(() -> showKeyboardAfterFocus(view, showKeyboard));
  }

  /**
   * Shows the software keyboard for the given view, through the window insets controller if
   * {@code showKeyboard} is true and one is available, otherwise through the input method manager.
   */
  public static void showKeyboard(View view, boolean showKeyboard) {
    if (showKeyboard) {
      final WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(view);
      if (windowInsetsController != null) {
        windowInsetsController.show(WindowInsetsCompat.Type.ime());
        // Returning here keeps the input method manager from being asked as well.
        return;
      }
    }
    getInputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }
}
