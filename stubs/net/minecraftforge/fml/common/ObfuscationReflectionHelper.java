// Stand-in of Forge 36 for running the mod here: finds private members by their SRG names.
package net.minecraftforge.fml.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ObfuscationReflectionHelper
{
    public static Field findField(Class<?> clazz, String name)
    {
        try
        {
            // Uses the name as given, unlike Forge, which remaps SRG names first.
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        }
        catch (NoSuchFieldException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
    {
        try
        {
            Method method = clazz.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        }
        catch (NoSuchMethodException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
