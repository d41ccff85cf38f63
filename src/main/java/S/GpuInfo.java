/*
 * Carries the GLES renderer name, the required GLES major and minor version, and the total device
 * memory in MB.
 */
package S;

public final class GpuInfo {
    public final String name;
    public final int versionMajor;
    public final int versionMinor;
    public final long memoryMb;

    public GpuInfo(String name, int versionMajor, int versionMinor, long memoryMb) {
        this.name = name;
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.memoryMb = memoryMb;
    }
}
