/*
 * Holds one process-wide wrapper around DrawableCache and installs a resource interceptor that
 * decides, per drawable resource id, how each drawable is built, tinted, color-filtered or given a
 * tint list. Callers go through getInstance, which creates the manager and its interceptor on
 * first use; every later call forwards to the cache, which calls back into the interceptor. Static
 * methods lock on the class and instance methods lock on the single instance. The interceptor's id
 * arrays are fixed lookup groups, and its branches are checked in order, so the first group that
 * contains an id decides its treatment.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class DrawableManager {

    /**
     * SRC_IN keeps the drawable's own alpha and replaces its color with the tint color; it is the
     * fallback whenever no mode is given.
     */
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
    /**
     * Null until the first getInstance or create call; after that it is never replaced.
     */
    public static DrawableManager INSTANCE;

    /**
     * The cache that does the real lookup and inflation; every instance method forwards to it.
     */
    public DrawableCache delegate;

    /**
     * This locks on the class, as create does, so two threads racing here cannot build two
     * managers; the nested create call re-enters the same lock.
     */
    public synchronized static DrawableManager getInstance() {
        if (INSTANCE == null) {
            create();
        }

        return INSTANCE;
    }

    /**
     * The null check is repeated because create is public and can be called directly; a second
     * call does nothing, so the interceptor is installed only once.
     */
    public synchronized static void create() {
        if (INSTANCE == null) {
            INSTANCE = new DrawableManager();
            INSTANCE.delegate = DrawableCache.getInstance();

            INSTANCE.delegate.setInterceptor(new DrawableCache.ResourceInterceptor() {

                // Ids color-filtered with the controlNormal theme color in
                // tintDrawableUsingColorFilter.
                public final int[] colorizedIds = {ResIdentifiers.textFieldSearchDefault, ResIdentifiers.textFieldDefault, ResIdentifiers.shareActionPack};
                // Ids that get the controlNormal theme state list in getTintListForDrawableRes;
                // they are not color-filtered.
                public final int[] backgroundIds = {ResIdentifiers.commitSearchIcon, ResIdentifiers.seekBarTickMark, ResIdentifiers.menuShareIcon, ResIdentifiers.menuCopyIcon, ResIdentifiers.menuCutIcon, ResIdentifiers.menuSelectAllIcon, ResIdentifiers.menuPasteIcon};
                // Ids color-filtered with the controlActivated theme color.
                public final int[] primaryIds = {ResIdentifiers.textFieldActivated, ResIdentifiers.textFieldSearchActivated, ResIdentifiers.actionModeBackgroundTop, ResIdentifiers.textCursor, ResIdentifiers.selectHandleLeftDark, ResIdentifiers.selectHandleMiddleDark, ResIdentifiers.selectHandleRightDark, ResIdentifiers.selectHandleLeftLight, ResIdentifiers.selectHandleMiddleLight, ResIdentifiers.selectHandleRightLight};
                // Ids that keep the colorBackground attribute but are filtered with MULTIPLY, so
                // the drawable's own shading survives under the color.
                public final int[] controlIds = {ResIdentifiers.popupBackground, ResIdentifiers.actionModeBackgroundInternal, ResIdentifiers.menuHardkeyPanel};
                // Ids whose tint list is the defaultTint color resource.
                public final int[] tintedIds = {ResIdentifiers.tabIndicator, ResIdentifiers.textFieldSearch};
                // Ids whose tint list is the checkableButtonTint color resource.
                public final int[] alphaIds = {ResIdentifiers.checkButton, ResIdentifiers.radioButton, ResIdentifiers.checkButtonAnimated, ResIdentifiers.radioButtonAnimated};

                @Override
                public Drawable createDrawableFor(DrawableCache instance, Context context, int resId) {
                    if (resId == ResIdentifiers.actionModeBackground) {
                        LayerDrawable ld = new LayerDrawable(
                                new Drawable[]{
                                        instance.getDrawable(context, ResIdentifiers.actionModeBackgroundInternal),
                                        instance.getDrawable(context, ResIdentifiers.actionModeBackgroundTop)
                                });
                        return ld;
                    }

                    return null;
                }

                // Mutating first, when DrawableUtils allows it, gives this drawable its own state,
                // so the color filter does not spread to other drawables loaded from the same
                // resource. A null mode falls back to SRC_IN.
                public final void applyTint(Drawable drawable, int color, PorterDuff.Mode mode) {
                    if (DrawableUtils.canSafelyMutateDrawable(drawable)) {
                        drawable = drawable.mutate();
                    }

                    drawable.setColorFilter(DrawableManager.getPorterDuffColorFilter(color,
                            mode == null ? DrawableManager.getDefaultMode() : mode));
                }

                @Override
                public boolean tintDrawable(Context context, int resId, Drawable drawable) {
                    if (resId == ResIdentifiers.seekBarTrack) {
                        LayerDrawable ld = (LayerDrawable) drawable;

                        applyTint(ld.findDrawableByLayerId(android.R.id.background),
                                ThemeColors.getThemeColor(context, ResAttrColor.controlNormal),
                                DrawableManager.getDefaultMode());
                        applyTint(ld.findDrawableByLayerId(android.R.id.secondaryProgress),
                                ThemeColors.getThemeColor(context, ResAttrColor.controlNormal),
                                DrawableManager.getDefaultMode());
                        applyTint(ld.findDrawableByLayerId(android.R.id.progress),
                                ThemeColors.getThemeColor(context, ResAttrColor.controlActivated),
                                DrawableManager.getDefaultMode());

                        return true;

                    } else if (resId == ResIdentifiers.ratingBar || resId == ResIdentifiers.ratingBarIndicator || resId == ResIdentifiers.ratingBarSmall) {
                        LayerDrawable ld = (LayerDrawable) drawable;

                        applyTint(ld.findDrawableByLayerId(android.R.id.background),
                                ThemeColors.getDisabledColor(context, ResAttrColor.controlNormal),
                                DrawableManager.getDefaultMode());
                        applyTint(ld.findDrawableByLayerId(android.R.id.secondaryProgress),
                                ThemeColors.getThemeColor(context, ResAttrColor.controlActivated),
                                DrawableManager.getDefaultMode());
                        applyTint(ld.findDrawableByLayerId(android.R.id.progress),
                                ThemeColors.getThemeColor(context, ResAttrColor.controlActivated),
                                DrawableManager.getDefaultMode());

                        return true;
                    }

                    return false;
                }

                @Override
                public PorterDuff.Mode getTintModeForDrawableRes(int resId) {
                    if (resId == ResIdentifiers.switchTrack) {
                        return PorterDuff.Mode.MULTIPLY;
                    }

                    return null;
                }

                @Override
                public boolean tintDrawableUsingColorFilter(Context context, int resId, Drawable drawable) {
                    boolean tintDrawable = false;
                    int colorAttr = android.R.attr.colorBackground;
                    // -1 works as "leave alpha alone" because a real alpha is always between 0 and
                    // 255.
                    int colorAlpha = -1;

                    PorterDuff.Mode tintMode = DrawableManager.getDefaultMode();

                    if (containsId(colorizedIds, resId)) {
                        colorAttr = ResAttrColor.controlNormal;
                        tintDrawable = true;
                    } else if (containsId(primaryIds, resId)) {
                        colorAttr = ResAttrColor.controlActivated;
                        tintDrawable = true;
                    } else if (containsId(controlIds, resId)) {
                        tintMode = PorterDuff.Mode.MULTIPLY;
                        tintDrawable = true;
                    } else if (resId == ResIdentifiers.listDivider) {
                        colorAttr = android.R.attr.colorForeground;
                        // 255 × 0.16 = 40.8, which rounds to 41, so dividers are drawn at about
                        // 16% opacity.
                        colorAlpha = Math.round(255 * 0.16f);
                        tintDrawable = true;
                    } else if (resId == ResIdentifiers.dialogBackground) {
                        tintDrawable = true;
                    }

                    if (tintDrawable) {
                        if (DrawableUtils.canSafelyMutateDrawable(drawable)) {
                            drawable = drawable.mutate();
                        }

                        int color = ThemeColors.getThemeColor(context, colorAttr);
                        drawable.setColorFilter(DrawableManager.getPorterDuffColorFilter(color, tintMode));

                        if (colorAlpha != -1) {
                            drawable.setAlpha(colorAlpha);
                        }

                        return true;
                    }

                    return false;
                }

                @Override
                public ColorStateList getTintListForDrawableRes(Context context, int resId) {
                    if (resId == ResIdentifiers.editText) {
                        return ColorCache.getColorStateList(context, ResColor.editTextTint);
                    } else if (resId == ResIdentifiers.switchTrack) {
                        return ColorCache.getColorStateList(context, ResColor.switchTrackTint);
                    } else if (resId == ResIdentifiers.switchThumb) {
                        return createControlStateList(context);
                    } else if (resId == ResIdentifiers.coloredButton) {
                        return createSecondaryStateList(context);
                    } else if (resId == ResIdentifiers.borderlessButton) {
                        return createDefaultStateList(context);
                    } else if (resId == ResIdentifiers.defaultButtonShape) {
                        return createPrimaryStateList(context);
                    } else if (resId == ResIdentifiers.spinner || resId == ResIdentifiers.spinnerTextFieldBackground) {
                        return ColorCache.getColorStateList(context, ResColor.spinnerTint);
                    } else if (containsId(backgroundIds, resId)) {
                        return ThemeColors.getColorStateList(context, ResAttrColor.controlNormal);
                    } else if (containsId(tintedIds, resId)) {
                        return ColorCache.getColorStateList(context, ResColor.defaultTint);
                    } else if (containsId(alphaIds, resId)) {
                        return ColorCache.getColorStateList(context, ResColor.checkableButtonTint);
                    } else if (resId == ResIdentifiers.seekBarThumb) {
                        return ColorCache.getColorStateList(context, ResColor.seekThumbTint);
                    }

                    return null;
                }

                // Builds a four-entry list around thumbColor. The first spec (enabledState) gets
                // the disabled form of buttonNormal. Pressed and focused both get controlHighlight
                // composited over thumbColor, and emptyState gets thumbColor itself.
                // ColorStateList tries its entries in array order, so this order decides which
                // color wins when a view matches several specs.
                public final ColorStateList createStateList(Context context, int thumbColor) {
                    int[][] states = new int[4][];
                    int[] colors = new int[4];

                    int color = ThemeColors.getThemeColor(context, ResAttrColor.controlHighlight);
                    int colorDisabled = ThemeColors.getDisabledColor(context, ResAttrColor.buttonNormal);

                    states[0] = ThemeColors.enabledState;
                    colors[0] = colorDisabled;

                    states[1] = ThemeColors.pressedState;
                    colors[1] = ColorUtils.compositeColors(color, thumbColor);

                    states[2] = ThemeColors.focusedState;
                    colors[2] = ColorUtils.compositeColors(color, thumbColor);

                    states[3] = ThemeColors.emptyState;
                    colors[3] = thumbColor;

                    return new ColorStateList(states, colors);
                }

                public final ColorStateList createPrimaryStateList(Context context) {
                    int thumbColor = ThemeColors.getThemeColor(context, ResAttrColor.buttonNormal);
                    return createStateList(context, thumbColor);
                }

                public final ColorStateList createSecondaryStateList(Context context) {
                    int thumbColor = ThemeColors.getThemeColor(context, ResAttrColor.accent);
                    return createStateList(context, thumbColor);
                }

                // Passing 0 makes the resting color transparent black, so a borderless button
                // shows only the highlight composited over transparency when pressed or focused.
                public final ColorStateList createDefaultStateList(Context context) {
                    return createStateList(context, 0);
                }

                // If switchThumbNormal resolves to a stateful list, its color for enabledState and
                // its default color are reused. Otherwise the plain theme color and its disabled
                // form fill those two slots. In both cases checkedState gets controlActivated.
                public final ColorStateList createControlStateList(Context context) {
                    final int[][] states = new int[3][];
                    final int[] colors = new int[3];

                    final ColorStateList checkable = ThemeColors.getColorStateList(context, ResAttrColor.switchThumbNormal);

                    if (checkable != null && checkable.isStateful()) {
                        states[0] = ThemeColors.enabledState;
                        colors[0] = checkable.getColorForState(states[0], 0);

                        states[1] = ThemeColors.checkedState;
                        colors[1] = ThemeColors.getThemeColor(context, ResAttrColor.controlActivated);

                        states[2] = ThemeColors.emptyState;
                        colors[2] = checkable.getDefaultColor();
                    } else {
                        final int colorControl = ThemeColors.getThemeColor(context, ResAttrColor.switchThumbNormal);
                        final int colorControlDisabled = ThemeColors.getDisabledColor(context, ResAttrColor.switchThumbNormal);

                        states[0] = ThemeColors.enabledState;
                        colors[0] = colorControlDisabled;

                        states[1] = ThemeColors.checkedState;
                        colors[1] = ThemeColors.getThemeColor(context, ResAttrColor.controlActivated);

                        states[2] = ThemeColors.emptyState;
                        colors[2] = colorControl;
                    }

                    return new ColorStateList(states, colors);
                }

                // Linear scan; the id groups hold at most ten entries, and an empty array returns
                // false.
                public final boolean containsId(final int[] ids, final int targetId) {
                    for (int id : ids) {
                        if (id == targetId) {
                            return true;
                        }
                    }

                    return false;
                }
            });

        }
    }

    /**
     * Instance-synchronized like the getters below, so a configuration change cannot run in the
     * middle of a lookup on the same manager.
     */
    public synchronized void onConfigurationChanged(Context context) {
        delegate.onConfigurationChanged(context);
    }

    public static PorterDuff.Mode getDefaultMode() {
        return DEFAULT_MODE;
    }

    /**
     * Locks on the class, shared with getInstance and create, then forwards to the cache's static
     * filter lookup.
     */
    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        return DrawableCache.getPorterDuffColorFilter(color, mode);
    }

    /**
     * Forwards straight to the cache and takes no lock.
     */
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        DrawableCache.tintDrawable(drawable, tint, state);
    }

    /**
     * This and the next two methods only forward to the delegate, holding the manager's lock for
     * the length of the call.
     */
    public synchronized Drawable getDrawable(Context context, int resId) {
        return delegate.getDrawable(context, resId);
    }

    public synchronized Drawable getDrawableInflating(Context context, int resId, boolean failIfNotKnown) {
        return delegate.getDrawableInflating(context, resId, failIfNotKnown);
    }

    public synchronized ColorStateList getTintList(Context context, int resId) {
        return delegate.getTintList(context, resId);
    }
}
