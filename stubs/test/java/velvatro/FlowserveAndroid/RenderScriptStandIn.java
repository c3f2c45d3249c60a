package velvatro.FlowserveAndroid;

import android.renderscript.BaseObj;
import android.renderscript.RenderScript;
import android.renderscript.ScriptC;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the RenderScript runtime's compiled scripts at the Robolectric level (Robolectric
 * refuses to build any ScriptC). A script built from bitcode gets an object id and nothing else,
 * so it can be set up and launched, and computes nothing. The last one built is kept for tests.
 */
@Implements(ScriptC.class)
public class RenderScriptStandIn {
    static ScriptC built;
    @RealObject
    private ScriptC script;

    @Implementation
    protected void __constructor__(RenderScript rs, String resName, byte[] bitcode32, byte[] bitcode64) {
        ReflectionHelpers.setField(BaseObj.class, script, "mID", 1L);
        built = script;
    }
}
