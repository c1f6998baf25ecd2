/*
 * Pairs a target element with a list of arguments and a consumer, letting the arguments be
 * transformed in place before perform passes both to the consumer.
 */
package me.lorsarex.classroom.utils;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

public class ArgumentAction<A, T> {
    private final A element;

    private List<T> arguments;

    private final BiConsumer<A, List<T>> consumer;

    public ArgumentAction(A element, T argument, BiConsumer<A, List<T>> consumer) {
        this.element = element;
        this.arguments = Collections.singletonList(argument);
        this.consumer = consumer;
    }

    public ArgumentAction(A element, List<T> arguments, BiConsumer<A, List<T>> consumer) {
        this.element = element;
        this.arguments = arguments;
        this.consumer = consumer;
    }

    /**
     * Builds a new action on the derived element with a new consumer, passing along this action's
     * current list reference.
     */
    public <R> ArgumentAction<R, T> argument(Function<A, R> function, BiConsumer<R, List<T>> consumer) {
        return new ArgumentAction<>(function.apply(this.element), this.arguments, consumer);
    }

    /**
     * Replaces the list with a mapped copy but mutates and returns this same action.
     */
    public ArgumentAction<A, T> map(UnaryOperator<T> operator) {
        arguments = arguments.stream().map(operator).collect(Collectors.toList());
        return this;
    }

    /**
     * Non-string arguments are dropped, so a list of "a-b" and 3 after replace("-", " ") becomes
     * just "a b"; the same object is returned under the new type.
     */
    @SuppressWarnings("unchecked")
    public ArgumentAction<A, String> replace(String match, String replacement) {
        arguments = arguments.stream().filter(val -> val instanceof String)
                .map(val -> (T) ((String) val).replace(match, replacement)).collect(Collectors.toList());
        return (ArgumentAction<A, String>) this;
    }

    public void perform() {
        consumer.accept(element, arguments);
    }
}
