/*
 * Wraps a text template, turning '&' color codes into chat colors and filling in placeholders for
 * a given player when the placeholder plugin is present.
 */
package me.lorsarex.classroom.utils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlaceholderString {

	private String value;
	
	public PlaceholderString(String value) {
		this.value = value;
	}
	
	public String get(@NotNull Player p) {
		// Stores the color-translated text back into the field.
		this.value = ChatColor.translateAlternateColorCodes('&', this.value);
		// Placeholder results are returned but never stored.
		return Dependencies.isPapi() ? PlaceholderAPI.setPlaceholders(p, this.value) : this.value;
	}
	
	public String get() {
		return ChatColor.translateAlternateColorCodes('&', this.value);
	}
	
}
