package me.lorsarex.classroom.listeners;

import com.elmakers.mine.bukkit.api.event.PreCastEvent;

import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.rooms.Room;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Class which listens to magic-related events.
 */
public class MagicListener implements Listener {

    /**
     * Event which handles cancellation and prevention of spells in room.
     *
     * @param event the pre-cast event
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSpellCast(PreCastEvent event) {

        final Player player = event.getMage().getPlayer();
        // Casts with no player behind them are left alone.
        if (player == null) return;
        final String spell = event.getSpell().getName();
        // fromPlayer decides which caster the restriction applies to.
        Room room = Room.fromPlayer(player);
        if (room == null) return;

        /* If magic not allowed, cancel and send message */
        if (!room.isMagicAllowed()) {
            // A disabled room blocks every spell, so the blocked-spell list is checked only when
            // magic is allowed.
            event.setCancelled(true);
            Language.ERROR_MAGIC_NOT_ALLOWED.send(player).perform();
        }

        /* Magic is allowed, check if the spell is blocked */
        else {
            for (String blockedSpell : Config.SETTINGS_BLOCKEDSPELLS) {
                // Spell names are compared case-insensitively, so a blocked name in any case
                // matches.
                if (!spell.equalsIgnoreCase(blockedSpell)) continue;
                event.setCancelled(true);
                Language.ERROR_SPELL_NOT_ALLOWED.send(player).perform();
                return;
            }
        }
    }

}
