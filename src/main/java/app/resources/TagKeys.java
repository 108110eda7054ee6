package app.resources;

/**
 * View tag keys; View.setTag(int, Object) takes only an app resource id as key.
 */
public abstract class TagKeys {
    public static final int childrenAlphaTag = com.zalterex.emicalculator.R.id.children_alpha_tag;
}
