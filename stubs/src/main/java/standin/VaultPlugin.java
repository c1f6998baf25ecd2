// Stand-in server, written for Classroom's tests: runs one plug-in against the stand-in API.
package standin;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

/** "Vault": registers an in-memory Economy (everyone starts at 0) with the services manager. */
final class VaultPlugin extends JavaPlugin {
    static final class MemoryEconomy implements Economy {
        private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

        @Override
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            if (player == null || amount < 0) {
                return new EconomyResponse(amount, player == null ? 0 : getBalance(player), false,
                        "Cannot deposit a negative amount or to nobody");
            }
            double balance = balances.merge(player.getUniqueId(), amount, Double::sum);
            return new EconomyResponse(amount, balance, true, null);
        }

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        @Override
        public String format(double amount) {
            return String.format(Locale.ROOT, "$%.2f", amount);
        }
    }

    @Override
    public void onEnable() {
        // Real Vault supplies no economy of its own and only bridges other economy plugins, and
        // Bukkit's register also takes a ServicePriority; this stub registers its own in-memory
        // economy.
        getServer().getServicesManager().register(Economy.class, new MemoryEconomy(), this);
    }
}
