/*
 * Stand-in for jME's Android system delegate (jme3-android is not served). JmeSystem looks this
 * class up by name. There is no GL device here: the context runs the application's loop on its
 * own thread with jME's NullRenderer; touches on the harness's view arrive as mouse buttons;
 * audio sources only keep their play/pause/stop status; images are decoded by BitmapFactory.
 */
package com.jme3.system.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import com.jme3.app.LegacyApplication;
import com.jme3.asset.AndroidImageInfo;
import com.jme3.asset.AssetInfo;
import com.jme3.asset.AssetLoader;
import com.jme3.audio.AudioData;
import com.jme3.audio.AudioParam;
import com.jme3.audio.AudioRenderer;
import com.jme3.audio.AudioSource;
import com.jme3.audio.Environment;
import com.jme3.audio.Filter;
import com.jme3.audio.Listener;
import com.jme3.audio.ListenerParam;
import com.jme3.cursors.plugins.JmeCursor;
import com.jme3.input.MouseInput;
import com.jme3.input.RawInputListener;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.renderer.Caps;
import com.jme3.renderer.Renderer;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeContext;
import com.jme3.system.JmeSystemDelegate;
import com.jme3.system.NullContext;
import com.jme3.texture.Image;
import com.jme3.texture.image.ColorSpace;
import com.jme3.util.BufferUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;

public class JmeAndroidSystem extends JmeSystemDelegate {

    /** Holds or releases the loop of the application's context. */
    public static void setPaused(LegacyApplication app, boolean paused) {
        if (app.getContext() instanceof AndroidContext) {
            ((AndroidContext) app.getContext()).paused = paused;
        }
    }

    @Override
    public void writeImageFile(OutputStream outStream, String format, ByteBuffer imageData, int width, int height) throws IOException {
        // Screenshots fail here with an IOException, whereas jME's Android delegate encodes the
        // pixels into an image file through an Android Bitmap.
        throw new IOException("Screenshots need a GL device");
    }

    @Override
    public void showErrorDialog(String message) {
        // The error is only logged at SEVERE; jME's Android delegate shows it in a dialog on the
        // activity.
        logger.log(Level.SEVERE, message);
    }

    @Override
    public boolean showSettingsDialog(AppSettings sourceSettings, boolean loadFromRegistry) {
        return true;
    }

    @Override
    public URL getPlatformAssetConfigURL() {
        return getClass().getResource("/com/jme3/asset/Android.cfg");
    }

    @Override
    public JmeContext newContext(AppSettings settings, JmeContext.Type contextType) {
        initialize(settings);
        // A NullContext-based loop with no GL surface is returned, where jME's Android delegate
        // builds an OpenGL ES context.
        AndroidContext context = new AndroidContext();
        context.setSettings(settings);
        return context;
    }

    @Override
    public AudioRenderer newAudioRenderer(AppSettings settings) {
        // A renderer with no sound device is returned instead of jME's Android audio renderer, so
        // sources change status but play nothing.
        return new StatusAudioRenderer();
    }

    @Override
    public void initialize(AppSettings settings) {
        initialized = true;
    }

    @Override
    public void showSoftKeyboard(boolean show) {
    }

    /** The display context: NullContext's loop, held while the activity is paused. */
    public static class AndroidContext extends NullContext {
        private final TouchMouseInput mouseInput = new TouchMouseInput();
        private volatile boolean paused = false;

        @Override
        public Type getType() {
            return Type.Display;
        }

        @Override
        public MouseInput getMouseInput() {
            return mouseInput;
        }

        @Override
        public Renderer getRenderer() {
            // The shaders jME's materials ask for are taken as supported: nothing is drawn.
            if (renderer != null && renderer.getCaps().isEmpty()) {
                renderer.getCaps().add(Caps.GLSL100);
            }
            return renderer;
        }

        @Override
        public void run() {
            initInThread();
            do {
                if (!paused) {
                    listener.update();
                }
                sync(frameRate);
            } while (!needClose.get());
            deinitInThread();
        }
    }

    /** Touches on the render view, given as left button presses with y counted from the bottom. */
    public static class TouchMouseInput implements MouseInput {
        private final ConcurrentLinkedQueue<MouseButtonEvent> events = new ConcurrentLinkedQueue<>();
        private RawInputListener listener;
        private boolean initialized = false;

        public void onTouch(MotionEvent event, int viewHeight) {
            int x = (int) event.getX();
            int y = viewHeight - (int) event.getY();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                events.add(new MouseButtonEvent(BUTTON_LEFT, true, x, y));
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                events.add(new MouseButtonEvent(BUTTON_LEFT, false, x, y));
            }
        }

        @Override
        public void update() {
            MouseButtonEvent event;
            while ((event = events.poll()) != null) {
                if (listener != null) {
                    listener.onMouseButtonEvent(event);
                }
            }
        }

        @Override
        public void initialize() {
            initialized = true;
        }

        @Override
        public void destroy() {
            initialized = false;
        }

        @Override
        public boolean isInitialized() {
            return initialized;
        }

        @Override
        public void setInputListener(RawInputListener listener) {
            this.listener = listener;
        }

        @Override
        public long getInputTimeNanos() {
            return System.nanoTime();
        }

        @Override
        public void setCursorVisible(boolean visible) {
        }

        @Override
        public int getButtonCount() {
            return 1;
        }

        @Override
        public void setNativeCursor(JmeCursor cursor) {
        }
    }

    /** No sound device: each source only keeps the status that playing, pausing and stopping give it. */
    public static class StatusAudioRenderer implements AudioRenderer {
        @Override
        public void playSource(AudioSource src) {
            src.setStatus(AudioSource.Status.Playing);
        }

        @Override
        public void playSourceInstance(AudioSource src) {
        }

        @Override
        public void pauseSource(AudioSource src) {
            if (src.getStatus() == AudioSource.Status.Playing) {
                src.setStatus(AudioSource.Status.Paused);
            }
        }

        @Override
        public void stopSource(AudioSource src) {
            src.setStatus(AudioSource.Status.Stopped);
        }

        @Override public void setListener(Listener listener) {}
        @Override public void setEnvironment(Environment env) {}
        @Override public void updateSourceParam(AudioSource src, AudioParam param) {}
        @Override public void updateListenerParam(Listener listener, ListenerParam param) {}
        @Override public float getSourcePlaybackTime(AudioSource src) { return 0; }
        @Override public void deleteFilter(Filter filter) {}
        @Override public void deleteAudioData(AudioData ad) {}
        @Override public void initialize() {}
        @Override public void update(float tpf) {}
        @Override public void pauseAll() {}
        @Override public void resumeAll() {}
        @Override public void cleanup() {}
    }

    /** Decodes jpg and png assets with Android's BitmapFactory into RGBA8 images. */
    public static class BitmapLoader implements AssetLoader {
        @Override
        public Object load(AssetInfo info) throws IOException {
            Bitmap bitmap;
            try (InputStream in = info.openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode " + info.getKey());
            }
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            ByteBuffer data = BufferUtils.createByteBuffer(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(data);
            data.rewind();
            Image image = new BitmapImage(Image.Format.RGBA8, bitmap.getWidth(), bitmap.getHeight(), data, ColorSpace.sRGB);
            image.setEfficentData(new AndroidImageInfo(bitmap));
            return image;
        }
    }

    /** An image that keeps its efficient data, which jme3-core's own Image no longer stores. */
    public static class BitmapImage extends Image {
        private Object efficientData;

        public BitmapImage(Image.Format format, int width, int height, ByteBuffer data, ColorSpace colorSpace) {
            super(format, width, height, data, colorSpace);
        }

        @Override
        public void setEfficentData(Object efficientData) {
            this.efficientData = efficientData;
        }

        @Override
        public Object getEfficentData() {
            return efficientData;
        }
    }
}
