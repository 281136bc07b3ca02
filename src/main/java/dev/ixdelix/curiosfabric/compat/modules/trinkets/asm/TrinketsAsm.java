/*
 * Builds, with ASM, a class that implements named Trinkets interfaces (e.g. TrinketComponent) and
 * sends every instance method, defaults included, to a ForeignProxy.Invoker by name. One class is
 * generated per interface list, in its own loader, and instantiated per call through its static
 * create method. A failing or null answer becomes the return type's default value.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.asm;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.compat.shared.reflection.ForeignProxy;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * A call to proxy goes through four steps. It looks up or builds a factory in PROXIES;
 * createFactory loads the interfaces; generateProxy writes the class bytes; a fresh
 * GeneratedLoader defines the class, and the class's static create is kept as a MethodHandle.
 * Invoking that handle with a dispatcher yields an instance that stores the dispatcher in a field.
 * Every generated method boxes its arguments and calls back into safeDispatch, so any failure of
 * the dispatcher ends there rather than in the caller. PROXIES and NEXT_CLASS are shared by all
 * threads.
 */
public final class TrinketsAsm {
    private static final String GENERATED_PACKAGE = "dev/ixdelix/curiosfabric/compat/modules/trinkets/asm/generated/";
    /**
     * The Invoker's type descriptor, reused in the field, constructor, create and safeDispatch
     * signatures, so all of them must name the same type.
     */
    private static final String INVOKER = Type.getDescriptor(ForeignProxy.Invoker.class);
    /** Factories by joined interface names; a failed generation is not stored and is retried. */
    private static final Map<String, MethodHandle> PROXIES = new ConcurrentHashMap<>();
    /**
     * Gives every generated class a unique name, retries included.
     */
    private static final AtomicInteger NEXT_CLASS = new AtomicInteger();

    private TrinketsAsm() {
    }

    /** A fresh instance implementing the named interfaces, or null when they cannot be proxied. */
    public static Object proxy(String[] interfaceNames, ForeignProxy.Invoker dispatcher) {
        // The key keeps the given order, so the lists {A, B} and {B, A} each get their own
        // generated class.
        MethodHandle factory = PROXIES.computeIfAbsent(String.join("|", interfaceNames), ignored -> createFactory(interfaceNames));
        if (factory == null) {
            return null;
        }
        try {
            // Runs the generated create(Invoker), which returns a new instance holding this
            // dispatcher.
            return factory.invoke(dispatcher);
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.debug("Unable to instantiate ASM Trinkets proxy", throwable);
            return null;
        }
    }

    // Called from generated methods: failures, and null for a primitive return type, give the default value.
    public static Object safeDispatch(ForeignProxy.Invoker dispatcher, String name, Class<?> returnType, Object[] args) {
        try {
            Object result = dispatcher.invoke(name, returnType, null, args);
            // A null answer for a primitive return type would fail when the generated code unboxes
            // it, so it is replaced here. For example, an int method whose dispatcher answers null
            // receives ForeignProxy.defaultValue(int.class).
            return result == null && returnType.isPrimitive() ? ForeignProxy.defaultValue(returnType) : result;
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.debug("Bridged Trinkets call {} failed", name, throwable);
            return ForeignProxy.defaultValue(returnType);
        }
    }

    private static MethodHandle createFactory(String[] interfaceNames) {
        try {
            Class<?>[] interfaces = new Class<?>[interfaceNames.length];
            for (int index = 0; index < interfaceNames.length; index++) {
                // Passing false skips running the interfaces' static initializers. Loading through
                // TrinketsAsm's own loader matches the parent of the generated loader, so both see
                // the same interface classes. A missing name throws and ends in the catch below
                // with a null factory.
                interfaces[index] = Class.forName(interfaceNames[index], false, TrinketsAsm.class.getClassLoader());
            }
            // For example, the first list generated is named TrinketsProxy$0 and the next
            // TrinketsProxy$1, even when the second is a retry of the same list.
            String className = GENERATED_PACKAGE + "TrinketsProxy$" + NEXT_CLASS.getAndIncrement();
            byte[] bytes = generateProxy(className, interfaces);
            // Each class gets its own loader, whose parent can resolve TrinketsAsm, ForeignProxy
            // and the interfaces that the generated code refers to.
            Class<?> generated = new GeneratedLoader(TrinketsAsm.class.getClassLoader()).define(className, bytes);
            // publicLookup is enough because the class and create are both public; the type
            // (Invoker)Object must match the descriptor written for create.
            return MethodHandles.publicLookup().findStatic(generated, "create", MethodType.methodType(Object.class, ForeignProxy.Invoker.class));
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.warn("Unable to generate ASM Trinkets proxy for {}", Arrays.toString(interfaceNames), throwable);
            return null;
        }
    }

    private static byte[] generateProxy(String className, Class<?>[] interfaces) {
        // COMPUTE_MAXS fills in stack and local sizes, which is why every method ends with
        // visitMaxs(0, 0). No frames are computed, and none are needed, since every generated
        // method runs straight through without branches.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        String[] names = Arrays.stream(interfaces).map(Type::getInternalName).toArray(String[]::new);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL, className, null, "java/lang/Object", names);
        // The only state of a proxy; every bridged method reads it.
        writer.visitField(Opcodes.ACC_PRIVATE | Opcodes.ACC_FINAL, "dispatcher", INVOKER, null, null).visitEnd();

        // Calls Object's constructor on slot 0, then stores the argument in slot 1 into
        // dispatcher.
        MethodVisitor ctor = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "(" + INVOKER + ")V", null, null);
        ctor.visitCode();
        ctor.visitVarInsn(Opcodes.ALOAD, 0);
        ctor.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false);
        ctor.visitVarInsn(Opcodes.ALOAD, 0);
        ctor.visitVarInsn(Opcodes.ALOAD, 1);
        ctor.visitFieldInsn(Opcodes.PUTFIELD, className, "dispatcher", INVOKER);
        ctor.visitInsn(Opcodes.RETURN);
        ctor.visitMaxs(0, 0);
        ctor.visitEnd();

        // NEW, DUP, then the constructor with the argument, leaving one new instance to return;
        // this is the method that createFactory looks up.
        MethodVisitor factory = writer.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "create", "(" + INVOKER + ")Ljava/lang/Object;", null, null);
        factory.visitCode();
        factory.visitTypeInsn(Opcodes.NEW, className);
        factory.visitInsn(Opcodes.DUP);
        factory.visitVarInsn(Opcodes.ALOAD, 0);
        factory.visitMethodInsn(Opcodes.INVOKESPECIAL, className, "<init>", "(" + INVOKER + ")V", false);
        factory.visitInsn(Opcodes.ARETURN);
        factory.visitMaxs(0, 0);
        factory.visitEnd();

        // One method per name and descriptor, however many interfaces declare it.
        Map<String, Method> methods = new LinkedHashMap<>();
        for (Class<?> iface : interfaces) {
            // getMethods also returns methods inherited from super-interfaces, including default
            // methods. Default methods are overridden as well, so they too reach the dispatcher.
            for (Method method : iface.getMethods()) {
                // Static interface methods cannot be implemented, so they are left out.
                if (!Modifier.isStatic(method.getModifiers())) {
                    // The key uses name plus descriptor: a method that two interfaces share is
                    // written once, while overloads each get their own method.
                    methods.putIfAbsent(method.getName() + Type.getMethodDescriptor(method), method);
                }
            }
        }
        methods.values().forEach(method -> writeProxyMethod(writer, className, method));
        writer.visitEnd();
        return writer.toByteArray();
    }

    // dispatcher, name, return class and boxed arguments go to safeDispatch; its result is cast or unboxed.
    private static void writeProxyMethod(ClassWriter writer, String className, Method method) {
        // Copies the declared exceptions into the generated method's throws clause, so the method
        // matches the interface.
        String[] exceptions = Arrays.stream(method.getExceptionTypes()).map(Type::getInternalName).toArray(String[]::new);
        MethodVisitor mv = writer.visitMethod(Opcodes.ACC_PUBLIC, method.getName(), Type.getMethodDescriptor(method), null, exceptions);
        mv.visitCode();
        mv.visitVarInsn(Opcodes.ALOAD, 0);
        mv.visitFieldInsn(Opcodes.GETFIELD, className, "dispatcher", INVOKER);
        mv.visitLdcInsn(method.getName());
        Class<?> returnType = method.getReturnType();
        // An LDC cannot load a primitive class, so its wrapper's TYPE field is used instead, e.g.
        // Integer.TYPE for int and Void.TYPE for void.
        if (returnType.isPrimitive()) {
            mv.visitFieldInsn(Opcodes.GETSTATIC, wrapperName(returnType), "TYPE", "Ljava/lang/Class;");
        } else {
            mv.visitLdcInsn(Type.getType(returnType));
        }
        Class<?>[] parameters = method.getParameterTypes();
        pushInt(mv, parameters.length);
        // The stack now holds dispatcher, name, return class and an Object array with one element
        // per parameter.
        mv.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Object");
        // Slot 0 holds this, so parameters start at slot 1.
        int local = 1;
        for (int index = 0; index < parameters.length; index++) {
            Type type = Type.getType(parameters[index]);
            mv.visitInsn(Opcodes.DUP);
            pushInt(mv, index);
            // getOpcode picks the load that fits the type: ILOAD, LLOAD, FLOAD, DLOAD or ALOAD.
            mv.visitVarInsn(type.getOpcode(Opcodes.ILOAD), local);
            if (parameters[index].isPrimitive()) {
                // Boxes a primitive through its wrapper, e.g. an int through
                // Integer.valueOf(I)Ljava/lang/Integer;.
                mv.visitMethodInsn(Opcodes.INVOKESTATIC, wrapperName(parameters[index]), "valueOf",
                        "(" + type.getDescriptor() + ")L" + wrapperName(parameters[index]) + ";", false);
            }
            mv.visitInsn(Opcodes.AASTORE);
            // long and double take two slots; for (long, int) the long is read from slot 1 and the
            // int from slot 3.
            local += type.getSize();
        }
        mv.visitMethodInsn(Opcodes.INVOKESTATIC, Type.getInternalName(TrinketsAsm.class), "safeDispatch",
                "(" + INVOKER + "Ljava/lang/String;Ljava/lang/Class;[Ljava/lang/Object;)Ljava/lang/Object;", false);
        if (returnType == void.class) {
            // For void, safeDispatch's result is discarded.
            mv.visitInsn(Opcodes.POP);
            mv.visitInsn(Opcodes.RETURN);
        } else if (returnType.isPrimitive()) {
            // For example, a boolean return is cast to Boolean, unboxed with booleanValue, and
            // returned with IRETURN; getOpcode picks LRETURN, FRETURN or DRETURN for the other
            // primitives.
            mv.visitTypeInsn(Opcodes.CHECKCAST, wrapperName(returnType));
            mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, wrapperName(returnType), returnType.getName() + "Value",
                    "()" + Type.getDescriptor(returnType), false);
            mv.visitInsn(Type.getType(returnType).getOpcode(Opcodes.IRETURN));
        } else {
            // A return type of Object needs no cast. For any other type the cast runs after
            // safeDispatch has returned, so an answer of the wrong type throws in the caller.
            if (returnType != Object.class) {
                mv.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(returnType));
            }
            mv.visitInsn(Opcodes.ARETURN);
        }
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    /** Internal name of a primitive's wrapper class, e.g. java/lang/Integer for int; void gives java/lang/Void. */
    private static String wrapperName(Class<?> type) {
        // MethodType.wrap maps a primitive to its wrapper and leaves reference types unchanged.
        return Type.getInternalName(MethodType.methodType(type).wrap().returnType());
    }

    private static void pushInt(MethodVisitor mv, int value) {
        // ICONST_0 to ICONST_5 are consecutive opcodes, so adding the value to ICONST_0 selects
        // the right one; larger values use BIPUSH.
        if (value <= 5) {
            mv.visitInsn(Opcodes.ICONST_0 + value);
        } else {
            mv.visitIntInsn(Opcodes.BIPUSH, value);
        }
    }

    private static final class GeneratedLoader extends ClassLoader {
        private GeneratedLoader(ClassLoader parent) {
            super(parent);
        }

        /**
         * defineClass expects a binary name with dots, while className is an internal name with
         * slashes.
         */
        private Class<?> define(String name, byte[] bytes) {
            return defineClass(name.replace('/', '.'), bytes, 0, bytes.length);
        }
    }
}
