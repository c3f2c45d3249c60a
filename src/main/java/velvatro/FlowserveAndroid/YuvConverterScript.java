/*
 * Wraps a compiled RenderScript kernel that ImageUtils.yuvToBitmap drives one frame at a time. The
 * setters store the Y, U and V plane allocations and the width, row stride and pixel stride as
 * script globals by slot index, and launch then runs the kernel over an output allocation, so each
 * value has to be set before launch.
 */
package velvatro.FlowserveAndroid;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

/**
 * RenderScript kernel wrapper that converts the Y, U and V planes of a YUV_420_888 image
 * into an output allocation of type Element.U8_4.
 */
public class YuvConverterScript extends ScriptC {
    private Element element;
    /**
     * One 4-byte packer is shared by the three scalar setters. Each setter resets it before reuse,
     * so only the new value is sent.
     */
    private FieldPacker fieldPacker;

    public YuvConverterScript(RenderScript rs) {
        super(rs, "yuv420888", Yuv420888BitCode.getBitCode32(), Yuv420888BitCode.getBitCode64());
        Element.I32(rs);
        Element.U32(rs);
        Element.ALLOCATION(rs);
        element = Element.U8_4(rs);
    }

    public void launch(Allocation aOut, Script.LaunchOptions sc) {
        // An allocation made from an ARGB_8888 bitmap has four-byte pixels and passes this check.
        if (!aOut.getType().getElement().isCompatible(element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        } else {
            // No input allocation is passed, because the kernel reads the planes from the globals
            // set above. The launch options limit the range to the bitmap's size.
            this.forEach(1, (Allocation) null, aOut, null, sc);
        }
    }

    public synchronized void setWidth(long v) {
        if (this.fieldPacker == null) {
            this.fieldPacker = new FieldPacker(4);
        } else {
            this.fieldPacker.reset();
        }

        // The setters are synchronized because they all write into the same packer.
        this.fieldPacker.addU32(v);
        this.setVar(2, this.fieldPacker);
    }

    public synchronized void setU(Allocation v) {
        this.setVar(6, v);
    }

    public synchronized void setPixelStride(long v) {
        if (this.fieldPacker == null) {
            this.fieldPacker = new FieldPacker(4);
        } else {
            this.fieldPacker.reset();
        }

        this.fieldPacker.addU32(v);
        this.setVar(3, this.fieldPacker);
    }

    public synchronized void setRowStride(long v) {
        if (this.fieldPacker == null) {
            this.fieldPacker = new FieldPacker(4);
        } else {
            this.fieldPacker.reset();
        }

        this.fieldPacker.addU32(v);
        this.setVar(4, this.fieldPacker);
    }

    public synchronized void setV(Allocation v) {
        this.setVar(7, v);
    }

    public synchronized void setY(Allocation v) {
        this.setVar(5, v);
    }


}
