// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(String message) {
        // Errors here never carry a partial result, unlike DataFixerUpper's, so result() and
        // getOrThrow have nothing to fall back on.
        return new DataResult<>(null, message);
    }

    /** The value, or empty on an error. */
    public Optional<R> result() {
        return message == null ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The error message, or empty on a success. */
    public Optional<String> message() {
        return Optional.ofNullable(message);
    }

    public R getOrThrow() {
        if (message != null) throw new IllegalStateException(message);
        return value;
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
        return message == null ? success(f.apply(value)) : error(message);
    }

    public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> f) {
        return message == null ? f.apply(value) : error(message);
    }

    @Override
    public String toString() {
        return message == null ? "DataResult[" + value + "]" : "DataResult[error: " + message + "]";
    }
}
