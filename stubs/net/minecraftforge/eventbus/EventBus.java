// Stand-in of Forge 36 for running the mod here: hands each posted event to the listeners of its type.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus
{
    private final List<Class<?>> types = new ArrayList<>();
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    /** the static @SubscribeEvent methods of a class */
    public void register(Class<?> target)
    {
        for (Method method : target.getMethods())
        {
            if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class))
            {
                // The first parameter's type is taken with no check on the number or types of the
                // parameters, whereas Forge rejects a listener method that does not take exactly
                // one Event.
                this.listen(method.getParameterTypes()[0], event -> {
                    try
                    {
                        method.invoke(null, event);
                    }
                    catch (IllegalAccessException | InvocationTargetException e)
                    {
                        throw new RuntimeException(e);
                    }
                });
            }
        }
    }

    /** a listener for the event type that it takes */
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener)
    {
        this.listen(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), (Consumer<Event>) listener);
    }

    private void listen(Class<?> type, Consumer<Event> listener)
    {
        this.types.add(type);
        this.listeners.add(listener);
    }

    public boolean post(Event event)
    {
        for (int i = 0; i < this.listeners.size(); i++)
        {
            if (this.types.get(i).isInstance(event))
            {
                this.listeners.get(i).accept(event);
            }
        }
        // This is always false because nothing is cancelled here. Forge returns whether a
        // cancelable event was cancelled.
        return false;
    }
}
