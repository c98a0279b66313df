package unnamed

/**
 * One home-screen tile: its icon and the label the home screen dispatches on. Being a data class,
 * two tiles with the same icon and label are equal, which lets the home screen remove a tile it
 * added by building an equal one.
 */
data class Module(val iconRes: Int, val label: String)
