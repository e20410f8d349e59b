// Stand-in of Minecraft 1.16.5 for running the mod here: an immutable 3D point.
package net.minecraft.util.math.vector;

public class Vector3d
{
    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;

    public Vector3d(double x, double y, double z)
    {
        this.field_72450_a = x;
        this.field_72448_b = y;
        this.field_72449_c = z;
    }

    /** squared distance to a point */
    public double func_186679_c(double x, double y, double z)
    {
        double dx = x - this.field_72450_a, dy = y - this.field_72448_b, dz = z - this.field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }
}
