// Stand-in of Forge 36 for running the mod here: a config's values with their defaults, validators and comments,
// read from a night-config config.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

public class ForgeConfigSpec
{
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments)
    {
        this.values = values;
        this.comments = comments;
    }

    /** fills in the values the config lacks with their defaults, adds the comments and saves a file that changed */
    public void setConfig(CommentedConfig config)
    {
        boolean changed = false;
        for (ConfigValue<?> value : this.values)
        {
            // Only missing values are filled in. A value that the validator refuses stays in the
            // file, and get() returns the default each time it is read, whereas Forge corrects
            // such values to their defaults on load and saves the file.
            if (!config.contains(value.path))
            {
                config.set(value.path, value.defaultValue);
                changed = true;
            }
        }
        this.comments.forEach(config::setComment);
        this.config = config;
        if (changed && config instanceof FileConfig)
        {
            ((FileConfig) config).save();
        }
    }

    public static class Builder
    {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        /** the comment of the next section or value */
        public Builder comment(String... lines)
        {
            this.comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name)
        {
            this.path.add(name);
            this.takeComment();
            return this;
        }

        public Builder pop()
        {
            this.path.remove(this.path.size() - 1);
            return this;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator)
        {
            return this.add(name, new ConfigValue<List<? extends T>>(defaultValue,
                    o -> o instanceof List && ((List<?>) o).stream().allMatch(elementValidator)));
        }

        public BooleanValue define(String name, boolean defaultValue)
        {
            return this.add(name, new BooleanValue(defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max)
        {
            return this.add(name, new IntValue(defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(String name, V value)
        {
            this.path.add(name);
            value.path = new ArrayList<>(this.path);
            this.takeComment();
            this.pop();
            this.values.add(value);
            return value;
        }

        private void takeComment()
        {
            if (this.comment != null)
            {
                this.comments.put(new ArrayList<>(this.path), this.comment);
                this.comment = null;
            }
        }

        public ForgeConfigSpec build()
        {
            ForgeConfigSpec spec = new ForgeConfigSpec(this.values, this.comments);
            this.values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T>
    {
        private final T defaultValue;
        private final Predicate<Object> validator;
        List<String> path;
        ForgeConfigSpec spec;

        ConfigValue(T defaultValue, Predicate<Object> validator)
        {
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        /** the config's value, or the default where it is missing or refused by the validator */
        @SuppressWarnings("unchecked")
        public T get()
        {
            Object value = this.spec.config == null ? null : this.spec.config.get(this.path);
            return value != null && this.validator.test(value) ? (T) value : this.defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean>
    {
        BooleanValue(boolean defaultValue)
        {
            super(defaultValue, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer>
    {
        IntValue(int defaultValue, int min, int max)
        {
            super(defaultValue, o -> o instanceof Integer && (Integer) o >= min && (Integer) o <= max);
        }
    }
}
