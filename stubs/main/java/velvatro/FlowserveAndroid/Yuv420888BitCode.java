package velvatro.FlowserveAndroid;

/**
 * Stand-in for the bitcode that the RenderScript compiler makes from the yuv420888 kernel. No such
 * compiler is served here, so both arrays are empty; a device runtime cannot run them.
 */
public class Yuv420888BitCode {
    public static byte[] getBitCode32() {
        return new byte[0];
    }

    public static byte[] getBitCode64() {
        return new byte[0];
    }
}
