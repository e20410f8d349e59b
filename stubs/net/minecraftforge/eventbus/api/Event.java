// Stand-in of Forge 36 for running the mod here: the base of every event.
package net.minecraftforge.eventbus.api;

public class Event
{
}
