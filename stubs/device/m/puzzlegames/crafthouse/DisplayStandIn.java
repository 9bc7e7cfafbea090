// Stand-in for the phone's screen and GPU, which Robolectric lacks: a GL that draws nothing (new ids,
// shaders that compile and link, zero for the rest) and the GL thread's part: the surface is created,
// sized 854x480, and frames are drawn on call.
package m.puzzlegames.crafthouse;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class DisplayStandIn {
    private static int ids;
    private static final Object GL = Proxy.newProxyInstance(DisplayStandIn.class.getClassLoader(),
            new Class<?>[] {GL20.class, GL10.class}, (proxy, method, args) -> {
                String name = method.getName();
                if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                    return ++ids;
                }
                if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                    int pname = (Integer) args[1];
                    ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                }
                if (name.equals("glGetString")) {
                    return "OpenGL ES 2.0";
                }
                Class<?> type = method.getReturnType();
                return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
            });

    public static AndroidGraphics start(AndroidApplication app) {
        AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
        graphics.setGL20((GL20) GL);
        graphics.onSurfaceCreated((GL10) GL, null);
        graphics.onSurfaceChanged((GL10) GL, 854, 480);
        return graphics;
    }

    public static void frame(AndroidGraphics graphics) {
        graphics.onDrawFrame((GL10) GL);
    }
}
