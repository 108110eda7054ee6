/*
 * Replaces measuring for scrolling children whose height is match_parent. Once an AppBarLayout
 * among the child's dependencies has been laid out, the child gets an AT_MOST height equal to the
 * space below the bar plus the bar's total scroll range, so it can fill the area the bar frees
 * when it collapses. Returning false leaves measurement to CoordinatorLayout's default, which
 * happens for other heights, no dependencies, or no laid-out AppBarLayout. A fitsSystemWindows bar
 * passes that flag on to the child.
 */
package com.zalterex.emicalculator.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class PatchedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public PatchedScrollingViewBehavior() {
        super();
    }

    public PatchedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static AppBarLayout findAppBarLayout(List<View> views) {
        for (int i = 0, size = views.size(); i < size; i++) {
            View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Only a child that matches its parent's height is measured here.
        if (child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            List<View> dependencies = parent.getDependencies(child);
            if (dependencies.isEmpty()) {
                // Without dependencies, let the default measuring run.
                return false;
            }
            AppBarLayout appBarLayout = findAppBarLayout(dependencies);
            // The bar's measured height and scroll range feed the size below, so it must already
            // have been laid out.
            if (appBarLayout != null && ViewCompat.isLaidOut(appBarLayout)) {
                boolean fitsSystemWindows = ViewCompat.getFitsSystemWindows(appBarLayout);
                if (fitsSystemWindows) {
                    ViewCompat.setFitsSystemWindows(child, true);
                }
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // At most the parent's height below the AppBarLayout plus its scroll range.
                int childTotalHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec) - appBarLayout.getMeasuredHeight() + totalScrollRange;
                // For example, a 1000 px parent, a 200 px bar and a 150 px scroll range give 950
                // px as the AT_MOST limit; heightUsed is passed on unchanged.
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(childTotalHeight, View.MeasureSpec.AT_MOST), heightUsed);
                return true;
            }
        }
        return false;
    }

}
