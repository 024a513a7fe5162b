/*
 * Callers hand pictures to update, which copies them into one shared direct buffer under frameLock
 * and asks the view to redraw; onDrawFrame, on the GL thread, uploads that buffer as a texture and
 * draws it stretched over the viewport. stopDisplay either blanks the view or keeps the last
 * picture, and screenShot turns the same buffer into a JPEG file. GL objects are built in
 * onSurfaceCreated, so they exist only after the view's init has installed this renderer. Show
 * mode and fish-eye settings are only stored and returned here.
 */
package com.velravik.video.view.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.galvotra.fisheye.render.FishEyeRender;
import com.velravik.video.sdk.player.ShowMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the latest decoded picture (RGB565) of the player as a texture over the whole view, and
 * saves it as a picture on request. The fish-eye settings are kept for the fish-eye view.
 */
public class VelravikRenderer implements GLSurfaceView.Renderer {

    /**
     * Pass-through shaders: the vertex stage forwards position and texture coordinate, and the
     * fragment stage samples uTex at that coordinate.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPos;attribute vec2 aTex;varying vec2 vTex;"
            + "void main(){gl_Position=aPos;vTex=aTex;}";
    private static final String FRAGMENT_SHADER = "precision mediump float;varying vec2 vTex;uniform sampler2D uTex;"
            + "void main(){gl_FragColor=texture2D(uTex,vTex);}";
    /**
     * Four vertices of x, y, u, v for a triangle strip over all of clip space; (-1,1) maps to
     * texture (0,0), so the first row of the frame appears at the top of the view.
     */
    private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    private final VelravikGlSurfaceView view;
    /**
     * Guards frame, frameWidth, frameHeight and drawBlack, which update and stopDisplay write on
     * the caller's thread and onDrawFrame and screenShot read.
     */
    private final Object frameLock = new Object();
    /**
     * Direct buffer with the latest picture, reused while large enough; null until the first
     * update and after stopDisplay(true).
     */
    private ByteBuffer frame;
    private int frameWidth;
    private int frameHeight;
    private boolean drawBlack;
    private int program;
    private int texture;
    private FloatBuffer quad;
    private ShowMode showMode = ShowMode.NORMAL;
    /**
     * Stored and returned by the accessors only; the drawing code here never reads these three.
     */
    private FishEyeRender.DisplayScene fishEyeOrientation;
    private FishEyeRender.DataSourceType configType;
    private String configText;

    public VelravikRenderer(VelravikGlSurfaceView view) {
        this.view = view;
    }

    /** Asks the view to draw, once it has been set up (before that it has no GL thread). */
    private void requestRender() {
        if (view.isInitialized()) {
            view.requestRender();
        }
    }

    /** Takes a new picture (RGB565, width x height) and asks the view to draw it. */
    public void update(ByteBuffer buffer, int width, int height) {
        synchronized (frameLock) {
            // Two bytes per RGB565 pixel, e.g. 640 x 480 needs 614400 bytes.
            int size = width * height * 2;
            // Reallocated only to grow; a smaller picture reuses the larger buffer, and clear and
            // flip then mark just the bytes copied.
            if (frame == null || frame.capacity() < size) {
                frame = ByteBuffer.allocateDirect(size);
            }
            frame.clear();
            // This resets the caller's buffer position; the duplicate shares its content but has
            // its own limit, capped at size so put cannot overflow frame.
            buffer.position(0);
            ByteBuffer src = buffer.duplicate();
            src.limit(Math.min(size, src.capacity()));
            frame.put(src);
            // flip sets the limit to the bytes copied and the position to 0 for the readers.
            frame.flip();
            frameWidth = width;
            frameHeight = height;
            // A new picture cancels an earlier stopDisplay(true).
            drawBlack = false;
        }
        requestRender();
    }

    /** Stops showing the picture; with drawBlack the view is cleared to black. */
    public void stopDisplay(boolean drawBlack) {
        synchronized (frameLock) {
            // With false the frame is kept and drawBlack cleared, so the next draw shows the last
            // picture again.
            this.drawBlack = drawBlack;
            if (drawBlack) {
                frame = null;
            }
        }
        requestRender();
    }

    /**
     * Saves the picture on show to filepath as a JPEG (a thumbnail: at most 320 wide). Does
     * nothing while no picture has been shown.
     */
    public void screenShot(String filepath, boolean videoThumbnail, boolean isSendBroadcast) {
        Bitmap bitmap;
        synchronized (frameLock) {
            // Nothing to save before the first picture or after the view was blanked.
            if (frame == null || frameWidth <= 0 || frameHeight <= 0) {
                return;
            }
            // The copy happens under the lock so update cannot rewrite the buffer midway;
            // copyPixelsFromBuffer advances the position, hence the reset before and after.
            bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
            frame.position(0);
            bitmap.copyPixelsFromBuffer(frame);
            frame.position(0);
        }
        // Scaled with the aspect kept by integer division, e.g. 1280 x 720 becomes 320 x 180.
        if (videoThumbnail && bitmap.getWidth() > 320) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 320, 320 * bitmap.getHeight() / bitmap.getWidth(), true);
        }
        File file = new File(filepath);
        // Missing parent folders are created first; the result of mkdirs is not checked, so a
        // failure shows up when opening the stream.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90; an error opening the file is printed, not thrown, and the stream
            // is closed on every path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setFishEyeOrientation(FishEyeRender.DisplayScene scene) {
        fishEyeOrientation = scene;
    }

    public FishEyeRender.DisplayScene getFishEyeOrientation() {
        return fishEyeOrientation;
    }

    public void setConfigureWithText(FishEyeRender.DataSourceType type, String text) {
        configType = type;
        configText = text;
    }

    public String getCurrConfigText() {
        return configText;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time a context is created, so program, texture and vertex
        // buffer are rebuilt after a context loss.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        texture = tex[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Linear filtering without mipmaps and clamping to the edge keep the texture complete in
        // OpenGL ES 2 even for sizes that are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Four bytes per float in native byte order, as glVertexAttribPointer reads client-side
        // direct buffers.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The quad fills the whole viewport, so the picture is stretched to the view's size
        // whatever its aspect.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Clearing first means both the blank path and the drawing path start from black.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (frameLock) {
            // drawBlack or no picture leaves the view black.
            if (drawBlack || frame == null) {
                return;
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            frame.position(0);
            // Uploaded inside the lock so update cannot change the buffer during the copy; the
            // whole picture is sent on every draw with 5-6-5 packing to match RGB565.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, frameWidth, frameHeight, 0, GLES20.GL_RGB,
                    GLES20.GL_UNSIGNED_SHORT_5_6_5, frame);
        }
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        // Stride 16 bytes is four floats per vertex; position 0 reads x and y, position 2 reads u
        // and v from the same vertices.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(tex);
        // Four strip vertices form the two triangles of the full-screen quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Creates and compiles one shader of the given type and returns its handle for attaching to
     * the program.
     */
    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }
}
