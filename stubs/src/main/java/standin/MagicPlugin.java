// Stand-in server, written for Classroom's tests: runs one plug-in against the stand-in API.
package standin;

import org.bukkit.plugin.java.JavaPlugin;

/** "Magic": only present, so that getPlugin("Magic") sees it; casting is a typed line of the server. */
final class MagicPlugin extends JavaPlugin {
}
