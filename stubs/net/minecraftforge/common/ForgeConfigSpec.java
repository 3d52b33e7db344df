// Stand-in for Forge's ForgeConfigSpec: a config file's layout, defaults and values, kept as TOML.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;
    private final Map<String, List<String>> sectionComments;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<String, List<String>> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
    }

    /**
     * Binds the spec to a file and reads it: missing or invalid entries take their default,
     * out-of-range numbers are clamped. The file is then written back complete.
     */
    public void load(Path configFile) {
        // Forge's spec has no such method: the mod loader finds, reads and corrects the file and
        // hands the spec the parsed config.
        file = configFile;
        Map<String, Object> read = Files.exists(configFile) ? ConfigToml.read(configFile) : Map.of();
        for (ConfigValue<?> value : values) {
            value.load(read.get(value.path));
        }
        save();
    }

    /** Writes every value to the bound file; does nothing before load. */
    public void save() {
        if (file == null) {
            return;
        }
        Map<String, List<ConfigValue<?>>> tables = new LinkedHashMap<>();
        tables.put("", new ArrayList<>());
        for (ConfigValue<?> value : values) {
            tables.computeIfAbsent(value.table(), t -> new ArrayList<>()).add(value);
        }
        StringBuilder out = new StringBuilder();
        tables.forEach((table, entries) -> {
            String indent = table.isEmpty() ? "" : "\t";
            if (!table.isEmpty()) {
                out.append('\n');
                sectionComments.getOrDefault(table, List.of()).forEach(c -> out.append("# ").append(c).append('\n'));
                out.append('[').append(table).append("]\n");
            }
            for (ConfigValue<?> value : entries) {
                value.comment.forEach(c -> out.append(indent).append("# ").append(c).append('\n'));
                if (value.rangeNote != null) {
                    out.append(indent).append("# ").append(value.rangeNote).append('\n');
                }
                out.append(indent).append(value.key()).append(" = ")
                        .append(ConfigToml.format(value.get())).append('\n');
            }
        });
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, out.toString().stripLeading());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Collects the values a config object defines, with their sections and comments. */
    public static class Builder {

        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, List<String>> sectionComments = new LinkedHashMap<>();
        private List<String> comment = List.of();

        /** Builds the config object on this builder, then the spec. */
        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> factory) {
            T object = factory.apply(this);
            return Pair.of(object, build());
        }

        /** The comment for the next value or section. */
        public Builder comment(String... lines) {
            comment = List.of(lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (!comment.isEmpty()) {
                sectionComments.put(String.join(".", path), comment);
            }
            comment = List.of();
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            path.remove(path.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<>(key(name), take(), defaultValue, type::isInstance, null));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), take(), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(key(name), take(), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(name), take(), defaultValue, min, max));
        }

        /** A list whose every element must pass the validator. */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            Predicate<Object> valid = o -> o instanceof List<?> list && list.stream().allMatch(elementValidator);
            return add(new ConfigValue<>(key(name), take(), defaultValue, valid, null));
        }

        public ForgeConfigSpec build() {
            if (!path.isEmpty()) {
                throw new IllegalStateException("push() without a matching pop(): " + path);
            }
            ForgeConfigSpec spec = new ForgeConfigSpec(values, sectionComments);
            values.forEach(v -> v.spec = spec);
            return spec;
        }

        private String key(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            String key = String.join(".", full);
            if (values.stream().anyMatch(v -> v.path.equals(key))) {
                throw new IllegalArgumentException("Config value defined twice: " + key);
            }
            return key;
        }

        private List<String> take() {
            List<String> lines = comment;
            comment = List.of();
            return lines;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (value.correct(value.defaultValue) == null) {
                throw new IllegalArgumentException("Default of " + value.path + " is not valid: " + value.defaultValue);
            }
            values.add(value);
            return value;
        }
    }

    /** One entry: its default, the value loaded or set (null: the default), and its file. */
    public static class ConfigValue<T> {

        final String path;
        final List<String> comment;
        final T defaultValue;
        final String rangeNote;
        private final Predicate<Object> validator;
        ForgeConfigSpec spec;
        T value;

        ConfigValue(String path, List<String> comment, T defaultValue, Predicate<Object> validator, String rangeNote) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.rangeNote = rangeNote;
        }

        public T get() {
            // Before anything is loaded this returns the default, whereas Forge throws because the
            // config is not loaded yet.
            return value != null ? value : defaultValue;
        }

        /** Sets the value in memory; numbers are clamped to their range, invalid values refused. */
        public void set(T newValue) {
            // Forge's set stores the value without checking it; this stub clamps numbers and
            // throws on a value the entry cannot hold.
            T corrected = correct(newValue);
            if (corrected == null) {
                throw new IllegalArgumentException("Invalid value for " + path + ": " + newValue);
            }
            value = corrected;
        }

        /** Writes the whole config file this value belongs to. */
        public void save() {
            if (spec != null) {
                spec.save();
            }
        }

        /** Takes a value read from the file; a missing or invalid one means the default. */
        void load(Object raw) {
            value = raw == null ? null : correct(raw);
        }

        /** The value as this entry keeps it, or null when it cannot be one. */
        @SuppressWarnings("unchecked")
        T correct(Object raw) {
            return raw != null && validator.test(raw) ? (T) raw : null;
        }

        String table() {
            int dot = path.lastIndexOf('.');
            return dot < 0 ? "" : path.substring(0, dot);
        }

        String key() {
            return path.substring(path.lastIndexOf('.') + 1);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, List<String> comment, boolean defaultValue) {
            super(path, comment, defaultValue, Boolean.class::isInstance, null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {

        private final int min;
        private final int max;

        IntValue(String path, List<String> comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, o -> true, "Range: " + min + " ~ " + max);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer correct(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) {
                return null;
            }
            return (int) Math.max(min, Math.min(max, ((Number) raw).longValue()));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {

        private final double min;
        private final double max;

        DoubleValue(String path, List<String> comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, o -> true, "Range: " + min + " ~ " + max);
            this.min = min;
            this.max = max;
        }

        @Override
        Double correct(Object raw) {
            if (!(raw instanceof Number number) || Double.isNaN(number.doubleValue())) {
                return null;
            }
            return Math.max(min, Math.min(max, number.doubleValue()));
        }
    }
}
