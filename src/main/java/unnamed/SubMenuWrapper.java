package unnamed;

import android.view.SubMenu;

/**
 * Combines ExtendedMenu with the platform SubMenu and adds no members.
 */
public interface SubMenuWrapper extends ExtendedMenu, SubMenu {

}
