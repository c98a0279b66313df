/*
 * Wraps a list of SchedulerConfig values in an AutoValue class built through create.
 */
package unnamed;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * An immutable list of items.
 */
@AutoValue
public abstract class ItemList {
    /**
     * @return the list of items
     */
    public abstract List<SchedulerConfig> getItems();

    public static ItemList create(List<SchedulerConfig> items) {
        return new AutoValue_ItemList(items);
    }


    /**
     * Builds a new lenient Encoder configured with ItemListEncoding.CONFIG on every call.
     */
    public static Encoder builder() {
        return new EncoderBuilder()
                .configure(ItemListEncoding.CONFIG)
                .setLenient(true)
                .build();
    }

}
