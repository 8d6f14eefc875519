package support.lang.ref;

import app.common.ref.UpdatePosition;

/** A reference to a value that a method may read and replace (an out or ref parameter). */
public class Holder<T> {

    private T value;

    public Holder() {
    }

    public Holder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public T getValue() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    /** Stores value and returns the old value (POST, like x++) or the new one (PRE, like ++x). */
    public T update(T value, UpdatePosition position) {
        T old = this.value;
        this.value = value;
        return position == UpdatePosition.POST ? old : value;
    }
}
