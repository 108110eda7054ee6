/*
 * Exposes a ViewGroup's children opacity as one animatable Float property. The value is kept in a
 * view tag, and each write copies it to the alpha of every current child, so one animator can fade
 * all children together.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import app.resources.TagKeys;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> childrenAlphaProperty = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) { super(Float.class, name); }

    /**
     * A group that was never set reads as 1, fully opaque, so an animation that starts from get()
     * begins at full alpha.
     */
    public Float getChildrenAlpha(ViewGroup viewGroup) { Float alpha = (Float)viewGroup.getTag(TagKeys.childrenAlphaTag); return alpha != null?alpha:Float.valueOf(1.0F); }

    /**
     * Only children present at call time are changed; the tag keeps the value for later reads.
     */
    public void setChildrenAlpha(ViewGroup viewGroup, Float alpha) { float alphaValue = alpha.floatValue(); viewGroup.setTag(TagKeys.childrenAlphaTag, alpha); int childCount = viewGroup.getChildCount(); for(int i = 0; i < childCount; ++i) { viewGroup.getChildAt(i).setAlpha(alphaValue); }
    }

    @Override
    public Float get(ViewGroup viewGroup) { return getChildrenAlpha(viewGroup); }

    @Override
    public void set(ViewGroup viewGroup, Float alpha) { setChildrenAlpha(viewGroup, alpha); }
}
