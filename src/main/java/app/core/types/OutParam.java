package app.core.types;

import support.lang.ref.Holder;

/** An out parameter: a Holder that the called method fills. */
public class OutParam<T> extends Holder<T> {
}
