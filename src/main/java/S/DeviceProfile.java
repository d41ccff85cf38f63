/*
 * Holds what detectProfile found: the quality tier, the per-app heap limit and the GPU details.
 */
package S;

public final class DeviceProfile {
    public final QualityLevel tier;
    /** The app's heap limit in MB. */
    public final int memory;
    public final GpuInfo gpu;

    public DeviceProfile(QualityLevel tier, int memory, GpuInfo gpu) {
        this.tier = tier;
        this.memory = memory;
        this.gpu = gpu;
    }
}
