// Stand-in of Minecraft 1.16.5 for running the mod here: the game's packet buffer over a netty ByteBuf.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public class PacketBuffer
{
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf)
    {
        this.buf = buf;
    }

    /** writes a VarInt: seven bits a byte, low bits first, the high bit set while more follow */
    public void func_150787_b(int value)
    {
        while ((value & -128) != 0)
        {
            this.buf.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        this.buf.writeByte(value);
    }

    public int func_150792_a()
    {
        int value = 0;
        for (int shift = 0; ; shift += 7)
        {
            if (shift > 28)
            {
                throw new IllegalStateException("VarInt too big");
            }
            byte b = this.buf.readByte();
            value |= (b & 127) << shift;
            if ((b & 128) == 0)
            {
                return value;
            }
        }
    }

    /** writes a UTF-8 string behind its byte length */
    public void func_180714_a(String s)
    {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        this.func_150787_b(bytes.length);
        this.buf.writeBytes(bytes);
    }

    /** reads a string of at most maxLength characters */
    public String func_150789_c(int maxLength)
    {
        int length = this.func_150792_a();
        if (length < 0 || length > maxLength * 4)
        {
            throw new IllegalStateException("The received encoded string buffer length is wrong: " + length);
        }
        String s = this.buf.toString(this.buf.readerIndex(), length, StandardCharsets.UTF_8);
        this.buf.skipBytes(length);
        if (s.length() > maxLength)
        {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    public void writeDouble(double value)
    {
        this.buf.writeDouble(value);
    }

    public double readDouble()
    {
        return this.buf.readDouble();
    }
}
