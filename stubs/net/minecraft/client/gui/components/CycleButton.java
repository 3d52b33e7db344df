// Stand-in for Minecraft's CycleButton (the game is not available here): each click moves to the
// next value and hands it to the listener.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {

    private final List<T> values;
    private final Function<T, Component> toText;
    private final OnValueChange<T> listener;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component caption, List<T> values,
                        int index, Function<T, Component> toText, OnValueChange<T> listener) {
        super(x, y, width, height, caption);
        this.values = values;
        this.index = index;
        this.toText = toText;
        this.listener = listener;
    }

    /** builder */
    public static <T> Builder<T> m_168894_(Function<T, Component> toText) {
        return new Builder<>(toText);
    }

    public T getValue() {
        return values.get(index);
    }

    @Override
    public String label() {
        return message.getString() + ": " + toText.apply(getValue()).getString();
    }

    @Override
    protected void onClick() {
        // Always steps forward and wraps at the end, so index 2 of 3 values goes to 0. Minecraft's
        // CycleButton steps backward while Shift is held; this stub ignores Shift.
        index = (index + 1) % values.size();
        listener.onValueChange(this, getValue());
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static final class Builder<T> {
        private final Function<T, Component> toText;
        private List<T> values = List.of();
        private T initial;

        private Builder(Function<T, Component> toText) {
            this.toText = toText;
        }

        /** withValues */
        public Builder<T> m_232502_(Collection<T> values) {
            this.values = new ArrayList<>(values);
            return this;
        }

        /** withInitialValue */
        public Builder<T> m_168948_(T value) {
            this.initial = value;
            return this;
        }

        /** create */
        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component caption,
                                        OnValueChange<T> listener) {
            if (values.isEmpty()) {
                throw new IllegalStateException("CycleButton without values");
            }
            int at = Math.max(0, values.indexOf(initial));
            return new CycleButton<>(x, y, width, height, caption, values, at, toText, listener);
        }
    }
}
