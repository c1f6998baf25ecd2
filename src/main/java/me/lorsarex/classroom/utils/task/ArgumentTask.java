/*
 * Holds a pending per-player task whose finisher receives the player paired with a second, cached
 * player, plus the supplied value. create registers it in the shared list inherited from Task, and
 * perform runs the finisher and then unregisters it.
 */
package me.lorsarex.classroom.utils.task;

import java.util.function.BiConsumer;

import org.bukkit.entity.Player;

public class ArgumentTask<T> extends Task<T> {

	private final Player cached;
	private final BiConsumer<Pair<Player, Player>, T> finisher;

	protected ArgumentTask(Player player, Player cached, Class<? extends T> argumentClass, BiConsumer<Pair<Player, Player>, T> finisher) {
		// The base finisher is null, so perform must stay overridden, and getFinisher on this type
		// returns null.
		super(player, argumentClass, null);
		this.cached = cached;
		this.finisher = finisher;
	}

	public Player getCached() {
		return cached;
	}

	public BiConsumer<Pair<Player, Player>, T> getDoubleFinisher() {
		return finisher;
	}

	@Override
	public void perform(T value) {
		// The finisher runs before removal, so if it throws, the task stays registered for the
		// player.
		this.finisher.accept(new Pair<>(this.getPlayer(), cached), value);
		tasks.remove(this);
	}

	public static <T> void create(Player player, Player cached, Class<T> argumentClass, BiConsumer<Pair<Player, Player>, T> finisher) {
		if (contains(player))
			throw new UnsupportedOperationException("The player already has a task");

		tasks.add(new ArgumentTask<>(player, cached, argumentClass, finisher));
	}

	public static class Pair<T1, T2> {

		private final T1 first;
		private final T2 second;

		public Pair(T1 first, T2 second) {
			this.first = first;
			this.second = second;
		}

		public T1 getFirst() {
			return first;
		}

		public T2 getSecond() {
			return second;
		}

	}

}
