/*
 * Part of the host's launcher, in the place of Fabric Loader's own class loader: made the JVM's
 * system class loader (-Djava.system.class.loader=net.fabricmc.loader.launch.mixin.MixinClassLoader),
 * it defines every application class itself, child-first, from its parent's resources, and passes
 * each through the Mixin library's transformer. The JDK, Mixin, ASM and this package stay with the
 * parent. Before it defines its first class it brings Mixin up (MixinLaunchService.bootstrap).
 */
package net.fabricmc.loader.launch.mixin;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class MixinClassLoader extends ClassLoader {
    private IMixinTransformer transformer;
    private boolean bootstrapping;

    public MixinClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        boolean parentOnly = name.startsWith("org.spongepowered.") || name.startsWith("org.objectweb.asm.")
                || name.startsWith(MixinClassLoader.class.getPackageName() + ".");
        URL url = parentOnly ? null : getParent().getResource(name.replace('.', '/') + ".class");
        if (url == null || "jrt".equals(url.getProtocol())) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try (InputStream in = url.openStream()) {
                    bytes = transform(name, in.readAllBytes());
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    /** Brings Mixin up before the first class (classes loaded while it comes up are defined as they are). */
    private synchronized byte[] transform(String name, byte[] bytes) {
        if (transformer == null && !bootstrapping) {
            bootstrapping = true;
            transformer = MixinLaunchService.bootstrap(getParent());
        }
        return transformer == null ? bytes : transformer.transformClassBytes(name, name, bytes);
    }
}
