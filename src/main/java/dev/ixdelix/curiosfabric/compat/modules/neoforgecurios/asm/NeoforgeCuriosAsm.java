/*
 * Builds JVM classes at runtime with ASM so that methods, constructors and interfaces found only
 * through reflection can be called with direct bytecode instead of reflective calls. Each public
 * entry point builds a string key and looks it up in a ConcurrentHashMap. On a miss it resolves
 * the target reflectively, emits class bytes, defines them in a fresh GeneratedLoader whose parent
 * is this class's loader, and instantiates the result. Method and constructor failures are cached
 * as placeholders that return null. Generated proxy methods call back into safeDispatch, so the
 * dispatcher handles every bridged call.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.asm;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.compat.shared.reflection.ForeignProxy;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class NeoforgeCuriosAsm {
	/**
	 * Internal name prefix with slashes; define converts it to a dotted binary name before
	 * defining the class.
	 */
	private static final String GENERATED_PACKAGE = "dev/ixdelix/curiosfabric/compat/modules/neoforgecurios/asm/generated/";
	/**
	 * Holds both instance and static invokers; staticInvoker prefixes its keys with "static:" so
	 * the two never collide.
	 */
	private static final Map<String, Invoker> INVOKERS = new ConcurrentHashMap<>();
	private static final Map<String, ConstructorInvoker> CONSTRUCTORS = new ConcurrentHashMap<>();
	/**
	 * Keyed by the joined interface names, so the same interfaces listed in a different order
	 * produce a separate generated class.
	 */
	private static final Map<String, ProxyDefinition> PROXIES = new ConcurrentHashMap<>();
	/**
	 * Cached whenever lookup or generation fails, so a failed method is not searched or generated
	 * again; every call through it returns null.
	 */
	private static final Invoker MISSING = (target, args) -> null;
	private static final ConstructorInvoker MISSING_CONSTRUCTOR = args -> null;
	/**
	 * One counter shared by invokers, constructors and proxies keeps every generated name unique,
	 * e.g. NeoInvoker$0 followed by NeoConstructor$1.
	 */
	private static final AtomicInteger NEXT_CLASS = new AtomicInteger();

	private NeoforgeCuriosAsm() {
	}

	/**
	 * The key uses the runtime classes of the sample arguments. For example, bar("a", 3) on
	 * com.Foo gives "com.Foo#bar#java.lang.String,java.lang.Integer,". Later calls with different
	 * argument classes get their own invoker.
	 */
	public static Invoker invoker(Class<?> targetType, String name, Object[] args) {
		String key = targetType.getName() + "#" + name + "#" + argumentKey(args);
		return INVOKERS.computeIfAbsent(key, ignored -> createInvoker(targetType, name, args));
	}

	/**
	 * Same as invoker, but only static methods are matched; the target passed to the returned
	 * Invoker is ignored.
	 */
	public static Invoker staticInvoker(Class<?> owner, String name, Object[] args) {
		String key = "static:" + owner.getName() + "#" + name + "#" + argumentKey(args);
		return INVOKERS.computeIfAbsent(key, ignored -> createInvoker(owner, name, args, true));
	}

	/**
	 * Parameter types must match a public constructor exactly; Arrays.toString makes the key, e.g.
	 * "com.Foo#[class java.lang.String]".
	 */
	public static ConstructorInvoker constructor(Class<?> owner, Class<?>[] parameterTypes) {
		String key = owner.getName() + "#" + Arrays.toString(parameterTypes);
		return CONSTRUCTORS.computeIfAbsent(key, ignored -> createConstructor(owner, parameterTypes));
	}

	/**
	 * Returns a new instance on every call, but the generated class and its factory handle are
	 * shared per interface list.
	 */
	public static Object proxy(String[] interfaceNames, ForeignProxy.Invoker dispatcher) {
		String key = String.join("|", interfaceNames);
		// createProxyDefinition returns null on failure; computeIfAbsent stores nothing for null,
		// so a failing key is rebuilt on the next call.
		ProxyDefinition definition = PROXIES.computeIfAbsent(key, ignored -> createProxyDefinition(interfaceNames));
		if (definition == null) {
			return null;
		}
		try {
			// The factory is the generated static create method, which passes the dispatcher to
			// the proxy's constructor.
			return definition.factory().invoke(dispatcher);
		} catch (Throwable throwable) {
			CuriosFabricConstants.LOG.debug("Unable to instantiate ASM NeoForge Curios proxy", throwable);
			return null;
		}
	}

	/** Whether the invoker stands for a found method, not the cached placeholder of a missing one. */
	public static boolean found(Invoker invoker) {
		return invoker != MISSING;
	}

	// Called from generated proxy methods; failures fall back to the return type's default value.
	public static Object safeDispatch(ForeignProxy.Invoker dispatcher, String name, Class<?> returnType, Object[] args) {
		// Passing null as the third argument is part of the dispatcher's contract; only the name,
		// return type and boxed arguments identify the call.
		try {
			return dispatcher.invoke(name, returnType, null, args);
		} catch (Throwable throwable) {
			CuriosFabricConstants.LOG.debug("Bridged call {} failed", name, throwable);
			return ForeignProxy.defaultValue(returnType);
		}
	}

	private static Invoker createInvoker(Class<?> targetType, String name, Object[] args) {
		return createInvoker(targetType, name, args, false);
	}

	/**
	 * findMethod returns the first public method whose name and parameters accept the sample
	 * arguments; if none is found, MISSING is returned and cached.
	 */
	private static Invoker createInvoker(Class<?> targetType, String name, Object[] args, boolean forceStatic) {
		Method method = findMethod(targetType, name, args, forceStatic);
		if (method == null) {
			return MISSING;
		}

		try {
			// Generated code lives in another loader and package, so it must link against a public
			// type, or the call fails with an access error.
			Class<?> owner = publicOwner(targetType, method);
			String className = GENERATED_PACKAGE + "NeoInvoker$" + NEXT_CLASS.getAndIncrement();
			byte[] bytes = generateInvoker(className, targetType, owner, method);
			Class<?> generated = define(className, bytes);
			// Generated classes have a public no-argument constructor from
			// writeDefaultConstructor, so reflective instantiation needs no arguments.
			return (Invoker) generated.getDeclaredConstructor().newInstance();
		} catch (Throwable throwable) {
			CuriosFabricConstants.LOG.warn("Unable to generate ASM NeoForge invoker {}#{}", targetType.getName(), name, throwable);
			return MISSING;
		}
	}

	private static ConstructorInvoker createConstructor(Class<?> owner, Class<?>[] parameterTypes) {
		try {
			// getConstructor sees only public constructors; a missing one throws, which is caught
			// below and turns into MISSING_CONSTRUCTOR.
			Constructor<?> constructor = owner.getConstructor(parameterTypes);
			String className = GENERATED_PACKAGE + "NeoConstructor$" + NEXT_CLASS.getAndIncrement();
			byte[] bytes = generateConstructor(className, owner, constructor);
			Class<?> generated = define(className, bytes);
			return (ConstructorInvoker) generated.getDeclaredConstructor().newInstance();
		} catch (Throwable throwable) {
			CuriosFabricConstants.LOG.warn("Unable to generate ASM NeoForge constructor {}", owner.getName(), throwable);
			return MISSING_CONSTRUCTOR;
		}
	}

	// Generates an Invoker that casts the target, unboxes each argument and calls the method directly.
	private static byte[] generateInvoker(String className, Class<?> targetType, Class<?> owner, Method method) {
		// The owner may be a public interface rather than the declaring class, which changes both
		// the cast target and the call opcode below.
		String ownerName = Type.getInternalName(owner);
		Class<?>[] parameters = method.getParameterTypes();
		boolean isStatic = Modifier.isStatic(method.getModifiers());

		// COMPUTE_MAXS recalculates stack and local sizes, so visitMaxs(0, 0) is only a
		// placeholder. The emitted code has no branches, so no stack map frames are needed.
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL, className, null, "java/lang/Object", new String[]{Type.getInternalName(Invoker.class)});
		writeDefaultConstructor(writer);

		MethodVisitor mv = writer.visitMethod(Opcodes.ACC_PUBLIC, "invoke", "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", null, new String[]{"java/lang/Throwable"});
		mv.visitCode();
		// Slot 1 holds the target object and slot 2 the argument array; static calls skip pushing
		// the target.
		if (!isStatic) {
			mv.visitVarInsn(Opcodes.ALOAD, 1);
			mv.visitTypeInsn(Opcodes.CHECKCAST, ownerName);
		}
		// Each element is read from the array and converted to the declared parameter type. An int
		// parameter, for example, becomes checkcast Integer followed by intValue().
		for (int index = 0; index < parameters.length; index++) {
			mv.visitVarInsn(Opcodes.ALOAD, 2);
			pushInt(mv, index);
			mv.visitInsn(Opcodes.AALOAD);
			loadArgument(mv, parameters[index]);
		}

		// The last flag tells the JVM that the owner is an interface; this is needed for
		// INVOKEINTERFACE and for static methods declared on interfaces.
		int opcode = isStatic ? Opcodes.INVOKESTATIC : owner.isInterface() ? Opcodes.INVOKEINTERFACE : Opcodes.INVOKEVIRTUAL;
		mv.visitMethodInsn(opcode, ownerName, method.getName(), Type.getMethodDescriptor(method), owner.isInterface());
		boxReturn(mv, method.getReturnType());
		mv.visitInsn(Opcodes.ARETURN);
		mv.visitMaxs(0, 0);
		mv.visitEnd();
		writer.visitEnd();
		return writer.toByteArray();
	}

	private static byte[] generateConstructor(String className, Class<?> owner, Constructor<?> constructor) {
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL, className, null, "java/lang/Object", new String[]{Type.getInternalName(ConstructorInvoker.class)});
		writeDefaultConstructor(writer);

		MethodVisitor mv = writer.visitMethod(Opcodes.ACC_PUBLIC, "create", "([Ljava/lang/Object;)Ljava/lang/Object;", null, new String[]{"java/lang/Throwable"});
		mv.visitCode();
		// NEW then DUP leaves one reference for INVOKESPECIAL to consume and a second one for
		// ARETURN.
		mv.visitTypeInsn(Opcodes.NEW, Type.getInternalName(owner));
		mv.visitInsn(Opcodes.DUP);
		Class<?>[] parameters = constructor.getParameterTypes();
		for (int index = 0; index < parameters.length; index++) {
			mv.visitVarInsn(Opcodes.ALOAD, 1);
			pushInt(mv, index);
			mv.visitInsn(Opcodes.AALOAD);
			loadArgument(mv, parameters[index]);
		}
		mv.visitMethodInsn(Opcodes.INVOKESPECIAL, Type.getInternalName(owner), "<init>", Type.getConstructorDescriptor(constructor), false);
		mv.visitInsn(Opcodes.ARETURN);
		mv.visitMaxs(0, 0);
		mv.visitEnd();
		writer.visitEnd();
		return writer.toByteArray();
	}

	/**
	 * Interfaces are loaded without initialisation through this class's loader; if any name cannot
	 * be loaded, null is returned without logging.
	 */
	private static ProxyDefinition createProxyDefinition(String[] interfaceNames) {
		Class<?>[] interfaces = new Class<?>[interfaceNames.length];
		for (int index = 0; index < interfaceNames.length; index++) {
			try {
				interfaces[index] = Class.forName(interfaceNames[index], false, NeoforgeCuriosAsm.class.getClassLoader());
			} catch (Throwable throwable) {
				return null;
			}
		}

		try {
			String className = GENERATED_PACKAGE + "NeoProxy$" + NEXT_CLASS.getAndIncrement();
			byte[] bytes = generateProxy(className, interfaces);
			Class<?> generated = define(className, bytes);
			// publicLookup is enough because both the generated class and its create method are
			// public.
			MethodHandle factory = MethodHandles.publicLookup().findStatic(generated, "create", MethodType.methodType(Object.class, ForeignProxy.Invoker.class));
			return new ProxyDefinition(factory);
		} catch (Throwable throwable) {
			CuriosFabricConstants.LOG.warn("Unable to generate ASM NeoForge interface proxy", throwable);
			return null;
		}
	}

	// Generates a class implementing all given interfaces, forwarding every instance method to the dispatcher.
	private static byte[] generateProxy(String className, Class<?>[] interfaces) {
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		String[] interfaceNames = Arrays.stream(interfaces).map(Type::getInternalName).toArray(String[]::new);
		writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL, className, null, "java/lang/Object", interfaceNames);

		// Stores the dispatcher in a final field so that every forwarded method can read it.
		MethodVisitor ctor = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "(Ldev/ixdelix/curiosfabric/compat/shared/reflection/ForeignProxy$Invoker;)V", null, null);
		ctor.visitCode();
		ctor.visitVarInsn(Opcodes.ALOAD, 0);
		ctor.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false);
		ctor.visitVarInsn(Opcodes.ALOAD, 0);
		ctor.visitVarInsn(Opcodes.ALOAD, 1);
		ctor.visitFieldInsn(Opcodes.PUTFIELD, className, "dispatcher", "Ldev/ixdelix/curiosfabric/compat/shared/reflection/ForeignProxy$Invoker;");
		ctor.visitInsn(Opcodes.RETURN);
		ctor.visitMaxs(0, 0);
		ctor.visitEnd();

		writer.visitField(Opcodes.ACC_PRIVATE | Opcodes.ACC_FINAL, "dispatcher", "Ldev/ixdelix/curiosfabric/compat/shared/reflection/ForeignProxy$Invoker;", null, null).visitEnd();

		// Static factory, so the proxy can be built through a MethodHandle without reflective
		// constructor lookup.
		MethodVisitor factory = writer.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "create", "(Ldev/ixdelix/curiosfabric/compat/shared/reflection/ForeignProxy$Invoker;)Ljava/lang/Object;", null, null);
		factory.visitCode();
		factory.visitTypeInsn(Opcodes.NEW, className);
		factory.visitInsn(Opcodes.DUP);
		factory.visitVarInsn(Opcodes.ALOAD, 0);
		factory.visitMethodInsn(Opcodes.INVOKESPECIAL, className, "<init>", "(Ldev/ixdelix/curiosfabric/compat/shared/reflection/ForeignProxy$Invoker;)V", false);
		factory.visitInsn(Opcodes.ARETURN);
		factory.visitMaxs(0, 0);
		factory.visitEnd();

		// Keyed by name plus descriptor, so a method inherited through several interfaces is
		// written once. The first interface listed supplies its throws clause.
		Map<String, Method> methods = new LinkedHashMap<>();
		for (Class<?> iface : interfaces) {
			for (Method method : iface.getMethods()) {
				// Default methods count as instance methods here, so they are overridden and
				// forwarded too, not inherited.
				if (!Modifier.isStatic(method.getModifiers())) {
					methods.putIfAbsent(method.getName() + Type.getMethodDescriptor(method), method);
				}
			}
		}

		methods.values().forEach(proxyMethod -> writeProxyMethod(writer, className, proxyMethod));
		writer.visitEnd();
		return writer.toByteArray();
	}

	/**
	 * Each generated method pushes the dispatcher, the method name, the return Class and the boxed
	 * arguments, then converts safeDispatch's Object result back to the declared return type.
	 */
	private static void writeProxyMethod(ClassWriter writer, String className, Method method) {
		MethodVisitor mv = writer.visitMethod(Opcodes.ACC_PUBLIC, method.getName(), Type.getMethodDescriptor(method), null, exceptionNames(method));
		mv.visitCode();
		mv.visitVarInsn(Opcodes.ALOAD, 0);
		mv.visitFieldInsn(Opcodes.GETFIELD, className, "dispatcher", "Ldev/ixdelix/curiosfabric/compat/shared/reflection/ForeignProxy$Invoker;");
		mv.visitLdcInsn(method.getName());
		typeConstant(mv, method.getReturnType());
		buildArgumentsArray(mv, method.getParameterTypes());
		mv.visitMethodInsn(Opcodes.INVOKESTATIC, Type.getInternalName(NeoforgeCuriosAsm.class), "safeDispatch", "(Ldev/ixdelix/curiosfabric/compat/shared/reflection/ForeignProxy$Invoker;Ljava/lang/String;Ljava/lang/Class;[Ljava/lang/Object;)Ljava/lang/Object;", false);
		writeProxyReturn(mv, method.getReturnType());
		mv.visitMaxs(0, 0);
		mv.visitEnd();
	}

	/**
	 * Primitive arguments are boxed so that they fit in the Object[] passed to safeDispatch.
	 */
	private static void buildArgumentsArray(MethodVisitor mv, Class<?>[] parameters) {
		pushInt(mv, parameters.length);
		mv.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Object");
		// Slot 0 is this. For parameters (int, long, String), the loads come from slots 1, 2 and
		// 4, because the long uses two slots.
		int local = 1;
		for (int index = 0; index < parameters.length; index++) {
			mv.visitInsn(Opcodes.DUP);
			pushInt(mv, index);
			mv.visitVarInsn(loadOpcode(parameters[index]), local);
			box(mv, parameters[index]);
			mv.visitInsn(Opcodes.AASTORE);
			local += width(parameters[index]);
		}
	}

	private static void writeProxyReturn(MethodVisitor mv, Class<?> returnType) {
		if (returnType == void.class) {
			// safeDispatch always leaves a value on the stack, so a void method must discard it
			// before returning.
			mv.visitInsn(Opcodes.POP);
			mv.visitInsn(Opcodes.RETURN);
			return;
		}
		// A primitive result arrives boxed; it is cast to the wrapper and unboxed, e.g.
		// Boolean.booleanValue() for boolean.
		if (returnType.isPrimitive()) {
			mv.visitTypeInsn(Opcodes.CHECKCAST, wrapperName(returnType));
			mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, wrapperName(returnType), unboxName(returnType), "()" + Type.getDescriptor(returnType), false);
			mv.visitInsn(returnOpcode(returnType));
			return;
		}
		// Object needs no cast; any other reference type is checked against the declared return
		// type.
		if (!returnType.equals(Object.class)) {
			mv.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(returnType));
		}
		mv.visitInsn(Opcodes.ARETURN);
	}

	/**
	 * Emits a public no-argument constructor that only calls Object's constructor.
	 */
	private static void writeDefaultConstructor(ClassWriter writer) {
		MethodVisitor mv = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
		mv.visitCode();
		mv.visitVarInsn(Opcodes.ALOAD, 0);
		mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false);
		mv.visitInsn(Opcodes.RETURN);
		mv.visitMaxs(0, 0);
		mv.visitEnd();
	}

	/**
	 * Converts the Object on the stack to the parameter type; for Object itself the value is left
	 * unchanged.
	 */
	private static void loadArgument(MethodVisitor mv, Class<?> type) {
		if (type.isPrimitive()) {
			mv.visitTypeInsn(Opcodes.CHECKCAST, wrapperName(type));
			mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, wrapperName(type), unboxName(type), "()" + Type.getDescriptor(type), false);
		} else if (!type.equals(Object.class)) {
			mv.visitTypeInsn(Opcodes.CHECKCAST, Type.getInternalName(type));
		}
	}

	/**
	 * Invoker.invoke must return an Object, so void calls return null and primitive results are
	 * boxed.
	 */
	private static void boxReturn(MethodVisitor mv, Class<?> type) {
		if (type == void.class) {
			mv.visitInsn(Opcodes.ACONST_NULL);
		} else {
			box(mv, type);
		}
	}

	/**
	 * Uses the wrapper's static valueOf, e.g. Integer.valueOf(I) for int; references pass through
	 * unchanged.
	 */
	private static void box(MethodVisitor mv, Class<?> type) {
		if (!type.isPrimitive()) {
			return;
		}
		mv.visitMethodInsn(Opcodes.INVOKESTATIC, wrapperName(type), "valueOf", "(" + Type.getDescriptor(type) + ")L" + wrapperName(type) + ";", false);
	}

	/**
	 * Class constants for primitives and void are read from the wrappers' TYPE fields, e.g.
	 * Integer.TYPE for int. Other types are loaded with LDC.
	 */
	private static void typeConstant(MethodVisitor mv, Class<?> type) {
		if (type == void.class) {
			mv.visitFieldInsn(Opcodes.GETSTATIC, "java/lang/Void", "TYPE", "Ljava/lang/Class;");
		} else if (type.isPrimitive()) {
			mv.visitFieldInsn(Opcodes.GETSTATIC, wrapperName(type), "TYPE", "Ljava/lang/Class;");
		} else {
			mv.visitLdcInsn(Type.getType(type));
		}
	}

	// Finds a public type declaring the method, so generated code can link against it.
	private static Class<?> publicOwner(Class<?> targetType, Method method) {
		// If the declaring class is public it is used directly; otherwise the search runs
		// breadth-first over the target type, its interfaces and superclasses.
		Class<?> owner = method.getDeclaringClass();
		if (Modifier.isPublic(owner.getModifiers())) {
			return owner;
		}
		List<Class<?>> queue = new ArrayList<>();
		queue.add(targetType);
		for (int index = 0; index < queue.size(); index++) {
			Class<?> current = queue.get(index);
			// A public class that has the method, inherited included, can be linked against.
			if (Modifier.isPublic(current.getModifiers())) {
				try {
					current.getMethod(method.getName(), method.getParameterTypes());
					return current;
				} catch (NoSuchMethodException ignored) {
				}
			}
			for (Class<?> iface : current.getInterfaces()) {
				// The first public interface found that declares a method with the same name and
				// parameter types becomes the owner.
				if (Modifier.isPublic(iface.getModifiers())) {
					try {
						iface.getMethod(method.getName(), method.getParameterTypes());
						return iface;
					} catch (NoSuchMethodException ignored) {
					}
				}
				// Interfaces are queued even after a failed check, so the interfaces they extend
				// are searched as well.
				queue.add(iface);
			}
			if (current.getSuperclass() != null) {
				queue.add(current.getSuperclass());
			}
		}
		// If no public type matches, the declaring class is kept, even though it is not public.
		return owner;
	}

	/**
	 * getMethods covers public methods only, including inherited ones, and the first match in its
	 * order is used.
	 */
	private static Method findMethod(Class<?> targetType, String name, Object[] args, boolean forceStatic) {
		for (Method method : targetType.getMethods()) {
			if (method.getName().equals(name)
					&& (!forceStatic || Modifier.isStatic(method.getModifiers()))
					&& accepts(method, args)) {
				return method;
			}
		}
		return null;
	}

	/**
	 * An argument count mismatch rejects the method immediately.
	 */
	private static boolean accepts(Method method, Object[] args) {
		if (method.getParameterCount() != args.length) {
			return false;
		}
		Class<?>[] types = method.getParameterTypes();
		for (int index = 0; index < types.length; index++) {
			Object arg = args[index];
			// null fits any reference parameter but no primitive one. A non-null argument must be
			// an instance of the parameter's wrapper, so an Integer does not match a long
			// parameter.
			if (arg == null) {
				if (types[index].isPrimitive()) {
					return false;
				}
			} else if (!box(types[index]).isInstance(arg)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps primitive types to their wrapper classes; the final fallthrough can only be char.
	 */
	private static Class<?> box(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == boolean.class) return Boolean.class;
		if (type == byte.class) return Byte.class;
		if (type == short.class) return Short.class;
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == float.class) return Float.class;
		if (type == double.class) return Double.class;
		return Character.class;
	}

	/**
	 * Uses "null" for null arguments; the trailing comma keeps an empty argument list ("")
	 * distinct from one null argument ("null,").
	 */
	private static String argumentKey(Object[] args) {
		StringBuilder builder = new StringBuilder();
		for (Object arg : args) {
			builder.append(arg == null ? "null" : arg.getClass().getName()).append(',');
		}
		return builder.toString();
	}

	private static String wrapperName(Class<?> type) {
		return Type.getInternalName(box(type));
	}

	/**
	 * Primitive class names give unboxing method names, e.g. int becomes "intValue" and double
	 * becomes "doubleValue".
	 */
	private static String unboxName(Class<?> type) {
		return type.getName() + "Value";
	}

	/**
	 * boolean, byte, char, short and int all share the int load opcode.
	 */
	private static int loadOpcode(Class<?> type) {
		if (type == long.class) return Opcodes.LLOAD;
		if (type == float.class) return Opcodes.FLOAD;
		if (type == double.class) return Opcodes.DLOAD;
		if (type.isPrimitive()) return Opcodes.ILOAD;
		return Opcodes.ALOAD;
	}

	/**
	 * As with loads, every sub-int primitive returns with IRETURN.
	 */
	private static int returnOpcode(Class<?> type) {
		if (type == long.class) return Opcodes.LRETURN;
		if (type == float.class) return Opcodes.FRETURN;
		if (type == double.class) return Opcodes.DRETURN;
		if (type == void.class) return Opcodes.RETURN;
		if (type.isPrimitive()) return Opcodes.IRETURN;
		return Opcodes.ARETURN;
	}

	/**
	 * long and double take two local variable slots; every other type takes one.
	 */
	private static int width(Class<?> type) {
		return type == long.class || type == double.class ? 2 : 1;
	}

	/**
	 * Uses the shortest push instruction. For example, -1 through 5 map to ICONST_M1 through
	 * ICONST_5, 40 becomes BIPUSH 40 and 300 becomes SIPUSH 300.
	 */
	private static void pushInt(MethodVisitor mv, int value) {
		if (value >= -1 && value <= 5) {
			mv.visitInsn(Opcodes.ICONST_0 + value);
		} else if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
			mv.visitIntInsn(Opcodes.BIPUSH, value);
		} else {
			mv.visitIntInsn(Opcodes.SIPUSH, value);
		}
	}

	/**
	 * Copies the method's declared exceptions so that the generated override keeps the same throws
	 * clause.
	 */
	private static String[] exceptionNames(Method method) {
		return Arrays.stream(method.getExceptionTypes()).map(Type::getInternalName).toArray(String[]::new);
	}

	/**
	 * A new loader is made for every generated class, with this class's loader as parent so that
	 * the generated code can resolve the types it references.
	 */
	private static Class<?> define(String name, byte[] bytes) {
		return new GeneratedLoader(NeoforgeCuriosAsm.class.getClassLoader()).define(name, bytes);
	}

	/**
	 * Implemented by generated classes; target is ignored for static methods, and args must match
	 * the resolved parameter types.
	 */
	@FunctionalInterface
	public interface Invoker {
		Object invoke(Object target, Object[] args) throws Throwable;
	}

	/**
	 * Implemented by generated classes that call one public constructor with the array's elements
	 * as arguments.
	 */
	@FunctionalInterface
	public interface ConstructorInvoker {
		Object create(Object[] args) throws Throwable;
	}

	/**
	 * Holds the generated class's static create handle, which returns a new proxy for a given
	 * dispatcher.
	 */
	private record ProxyDefinition(MethodHandle factory) {
	}

	private static final class GeneratedLoader extends ClassLoader {
		private GeneratedLoader(ClassLoader parent) {
			super(parent);
		}

		/**
		 * defineClass expects a binary name, so the slashes of the internal name are replaced with
		 * dots.
		 */
		private Class<?> define(String name, byte[] bytes) {
			return defineClass(name.replace('/', '.'), bytes, 0, bytes.length);
		}
	}
}
