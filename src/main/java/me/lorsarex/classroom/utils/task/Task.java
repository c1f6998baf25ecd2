/*
 * Keeps one static list of tasks, each waiting for one value of a given class from a player, and
 * create allows at most one per player. Callers check contains, fetch the task with get and call
 * perform, which unregisters it and hands the player and value to the finisher.
 */
package me.lorsarex.classroom.utils.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import org.bukkit.entity.Player;

public class Task<T> {

	protected static final List<Task<?>> tasks = new ArrayList<>();
	private final Player player;
	private final Class<? extends T> argumentClass;
	private final BiConsumer<Player, T> finisher;

	protected Task(Player player, Class<? extends T> argumentClass, BiConsumer<Player, T> finisher) {
		this.player = player;
		this.argumentClass = argumentClass;
		this.finisher = finisher;
	}

	public Player getPlayer() {
		return player;
	}

	public Class<? extends T> getArgumentClass() {
		return argumentClass;
	}

	public BiConsumer<Player, T> getFinisher() {
		return finisher;
	}

	public void perform(T value) {
		// Removing first lets the finisher create a new task for the same player without tripping
		// the duplicate check in create.
		tasks.remove(this);
		this.finisher.accept(player, value);
	}

	public static List<Task<?>> getTasks() {
		return Collections.unmodifiableList(tasks);
	}

	public static Task<?> get(final Player player) {
		// Throws AssertionError when the player has no task, so remove also needs a prior contains
		// check.
		return tasks.stream().filter(val -> player.equals(val.getPlayer())).findFirst().orElseThrow(AssertionError::new);
	}

	public static void remove(final Player player) {
		tasks.remove(get(player));
	}

	public static boolean contains(final Player player) {
		return tasks.stream().anyMatch(val -> player.equals(val.getPlayer()));
	}

	public static boolean contains(final Player player, Class<?> argumentType) {
		// Short-circuiting keeps get from throwing; e.g. a task for Number matches an Integer
		// argumentType, but not the reverse.
		return contains(player) && get(player).getArgumentClass().isAssignableFrom(argumentType);
	}

	public static <T> void create(Player player, Class<T> argumentClass, BiConsumer<Player, T> finisher) {
		if (contains(player))
			throw new UnsupportedOperationException("The player already has a task");

		tasks.add(new Task<>(player, argumentClass, finisher));
	}

}
