package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Operations a toolbar offers to its owner: title and subtitle, icons and logo, menus, navigation
 * mode and display options.
 */
public interface DecorToolbar {
    public abstract void setHomeButtonEnabled(boolean enabled);

    public abstract Context getContext();

    public abstract void setMenu(Menu menu, androidx.appcompat.view.menu.i.a presenterCallback);

    public abstract boolean hasExpandedActionView();

    public abstract void collapseActionView();

    public abstract void dismissPopupMenus();

    public abstract boolean hasIcon();

    public abstract boolean hasLogo();

    public abstract boolean canShowOverflowMenu();

    public abstract CharSequence getTitle();

    public abstract boolean isOverflowMenuShowing();

    public abstract void hideOverflowMenu();

    /**
     * Sets both callbacks in one call, while setMenu takes only the presenter callback together
     * with the menu.
     */
    public abstract void setMenuCallbacks(androidx.appcompat.view.menu.i.a presenterCallback,
            androidx.appcompat.view.menu.e.a menuCallback);

    public abstract void setNavigationIcon(int n);

    public abstract void setEmbeddedTabView(androidx.appcompat.widget.c tabView);

    public abstract ViewGroup getViewGroup();

    public abstract void setCollapsible(boolean collapsible);

    public abstract boolean isCollapsed();

    public abstract void setNavigationContentDescription(int n);

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract int getDisplayOptions();

    public abstract Menu getMenu();

    /**
     * Overloaded: this form takes an int, the next takes a Drawable.
     */
    public abstract void setIcon(int n);

    public abstract void setIcon(Drawable drawable);

    public abstract void setTitle(CharSequence charSequence);

    public abstract void setWindowCallback(Window.Callback callback);

    public abstract void setWindowTitle(CharSequence charSequence);

    public abstract void setDisplayOptions(int n);

    public abstract void setNavigationMode(int n);

    public abstract int getNavigationMode();

    /**
     * Returns a ToolbarAnimator built from the int and long arguments passed here.
     */
    public abstract ToolbarAnimator startAnimation(int n, long l);

    public abstract void saveHierarchyState();

    public abstract void restoreHierarchyState();

    public abstract void setLogo(Drawable drawable);
}
