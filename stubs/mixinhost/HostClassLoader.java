// Stand-in for the class loading of Forge's mod loader, as the JVM's system class loader: classes in class folders
// (not this package) it defines itself, run through the real Mixin transformer; jars go to its parent.
package mixinhost;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class HostClassLoader extends ClassLoader {
    private IMixinTransformer transformer;

    public HostClassLoader(ClassLoader parent) { super(parent); }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        if (url == null || !"file".equals(url.getProtocol()) || name.startsWith("mixinhost.")) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try (InputStream in = url.openStream()) {
                byte[] bytes = transformer().transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    private synchronized IMixinTransformer transformer() {
        if (transformer == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Mixins.addConfiguration("ocelotsignyunbei.mixins.json");
            HostMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
            transformer = HostMixinService.transformerFactory.createTransformer();
        }
        return transformer;
    }
}
