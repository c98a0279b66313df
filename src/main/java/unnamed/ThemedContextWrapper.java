/*
 * Wraps a base Context with its own theme and, optionally, a Configuration. Resources are built
 * lazily and cached, a theme is built from the base theme plus a style id, and the layout inflater
 * is cloned so that views inflate against this wrapper's theme. The base context must be attached
 * before any of these are used, because each one reads getBaseContext.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;

public class ThemedContextWrapper extends ContextWrapper {
    public Configuration configuration;
    public int themeResId;
    public Resources.Theme theme;
    public LayoutInflater inflater;
    public Resources resources;

    /**
     * With no base context, attachBaseContext must be called before resources, theme or services
     * are requested.
     */
    public ThemedContextWrapper() {
        super(null);
    }

    public final Resources resolveResources() {
        // The Configuration is read only on the first call; after that the cached Resources are
        // returned even if the configuration changes.
        if (resources == null) {
            if (this.configuration == null) {
                this.resources = super.getResources();
            } else {
                this.resources = this.createConfigurationContext(this.configuration).getResources();
            }
        }

        return this.resources;
    }

    public final void initTheme() {
        boolean isNewTheme = this.theme == null;
        if (isNewTheme) {
            // A new theme starts as a copy of the base context's theme. The style is then applied
            // on top of it, both for a new theme and for an existing one.
            this.theme = this.getResources().newTheme();
            Resources.Theme baseTheme = this.getBaseContext().getTheme();
            if (baseTheme != null) {
                this.theme.setTo(baseTheme);
            }
        }

        this.applyThemeStyle(this.theme, this.themeResId, isNewTheme);
    }

    @Override
    public AssetManager getAssets() {
        return this.getResources().getAssets();
    }

    @Override
    public Object getSystemService(String name) {
        if ("layout_inflater".equals(name)) {
            if (this.inflater == null) {
                // The inflater is cloned into this context so that inflated views resolve
                // attributes against this wrapper's theme, and the clone is cached.
                this.inflater = LayoutInflater.from(this.getBaseContext()).cloneInContext(this);
            }

            return this.inflater;
        } else {
            return this.getBaseContext().getSystemService(name);
        }
    }

    @Override
    public Resources getResources() {
        return this.resolveResources();
    }

    @Override
    public Resources.Theme getTheme() {
        if (this.theme != null) {
            return this.theme;
        } else {
            // Zero means no style id has been set, so StyleIds.defaultTheme is used.
            if (this.themeResId == 0) {
                this.themeResId = StyleIds.defaultTheme;
            }

            this.initTheme();
            return this.theme;
        }
    }

    @Override
    public void setTheme(int resId) {
        // Setting the current id again does nothing, which avoids reapplying the same style.
        if (this.themeResId != resId) {
            this.themeResId = resId;
            this.initTheme();
        }

    }

    public ThemedContextWrapper(Context base, int themeResId) {
        super(base);
        this.themeResId = themeResId;
    }

    public ThemedContextWrapper(Context base, Resources.Theme theme) {
        super(base);
        // A supplied theme is returned as is by getTheme. themeResId stays 0, so a later
        // setTheme(0) is ignored.
        this.theme = theme;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public int getThemeResId() {
        return this.themeResId;
    }

    public void applyThemeStyle(Resources.Theme theme, int resId, boolean first) {
        // With force set to true, the style's values overwrite any the theme already holds.
        // Subclasses can override this to change how styles are applied.
        theme.applyStyle(resId, true);
    }
}
