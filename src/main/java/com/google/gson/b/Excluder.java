/*
 * Decides which fields and classes Gson leaves out of JSON, and as a TypeAdapterFactory it stands
 * in front of excluded types with an adapter that writes null and skips input. Settings change
 * only on copies: withExclusionStrategy clones this instance and gives the copy its own strategy
 * lists, so DEFAULT and other shared instances keep theirs. excludeField runs the modifier,
 * version, synthetic, @Expose, inner-class, anonymous/local and strategy checks in that order and
 * stops at the first that matches. excludeClass runs the class-level subset, and create asks it
 * once per direction when Gson builds an adapter for a type.
 */
package com.google.gson.b;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class selects which fields and types to omit. It is configurable,
 * supporting an opt-in field annotation, {@code synthetic} fields, {@code
 * inner} classes, anonymous and local classes, field modifiers, version
 * based exclusion and custom exclusion strategies.
 * 这个类被用来选择哪些域和类型被忽略。它可配置，支持注解，合成字段，内部类，匿名和局部类，域修饰符，版本号排除和自定义排除策略
 */
public final class Excluder implements TypeAdapterFactory, Cloneable {
    /**
     * 默认的实例
     */
    public static final Excluder DEFAULT = new Excluder();
    private boolean requireExpose;
    //版本
    private double version = -1.0d;
    //默认排除的修饰符：transient 和 static
    private int modifiers = Modifier.TRANSIENT | Modifier.STATIC;
    /**
     * When false, non-static member classes, and fields declared with such types, are excluded in
     * both directions.
     */
    private boolean serializeInnerClasses = true;
    //排除的策略
    private List<ExclusionStrategy> serializationStrategies = Collections.emptyList();
    /**
     * Both lists start as the shared immutable empty list. Copies replace a list with a new
     * ArrayList before adding to it, so add is never called on the empty list.
     */
    private List<ExclusionStrategy> deserializationStrategies = Collections.emptyList();

    /**
     * 克隆
     */
    @Override
    protected Object clone() {
        // Delegates to copy, so callers get an Excluder without handling
        // CloneNotSupportedException.
        return copy();
    }

    /**
     * 克隆
     */
    protected Excluder copy() {
        try {
            // Object.clone is shallow: the copy shares the strategy lists with this instance until
            // withExclusionStrategy replaces them.
            return (Excluder) super.clone();
        } catch (CloneNotSupportedException e) {
            // Excluder implements Cloneable, so this catch is never reached.
            throw new AssertionError(e);
        }
    }

    /**
     * @param strategy 要添加的排除策略
     * @param serialization 是否在序列化的时候进行排除
     * @param deserialization 是否在反序列化的时候进行排除
     * @return 添加了策略的副本
     */
    public Excluder withExclusionStrategy(ExclusionStrategy strategy, boolean serialization, boolean deserialization) {
        Excluder copy = copy();
        if (serialization) {
            // Each requested direction gets a new list built from this instance's list, so adding
            // to the copy never changes the original. A direction that was not requested stays
            // shared, and it is only read from then on.
            copy.serializationStrategies = new ArrayList(this.serializationStrategies);
            copy.serializationStrategies.add(strategy);
        }
        if (deserialization) {
            copy.deserializationStrategies = new ArrayList(this.deserializationStrategies);
            copy.deserializationStrategies.add(strategy);
        }
        return copy;
    }

    /**
     * 若该类型需要被排除，返回跳过它的适配器，否则返回 null
     */
    @Override
    public <T> TypeAdapter<T> create(com.google.gson.Gson gson, final com.google.gson.reflect.TypeToken<T> typeToken) {
        // Only the raw class is judged; type arguments play no part in exclusion.
        Class<? super T> rawType = typeToken.getRawType();
        //判断是否该被排除
        final boolean excludedForSerialization = excludeClass(rawType, true);
        final boolean excludedForDeserialization = excludeClass(rawType, false);
        // Only when neither direction excludes the type does the factory return null, which lets
        // Gson go on to the next factory.
        if (!excludedForSerialization) {
            if (!excludedForDeserialization) {
                return null;
            }
        }
        return new TypeAdapter<T>() {
            // Looked up lazily, so a type excluded in both directions never needs a delegate at
            // all.
            private TypeAdapter<T> delegate;

            @Override
            public T read(com.google.gson.stream.JsonReader in) throws IOException {
                // For example, if Skipped is excluded for deserialization, reading {"value":1}
                // consumes the whole object and returns null.
                if (excludedForDeserialization) {
                    in.skipValue();
                    return null;
                }
                return delegate().read(in);
            }

            /*
             * 序列化
             */
            @Override
            public void write(com.google.gson.stream.JsonWriter out, T value) throws IOException {
                if (excludedForSerialization) {
                    // Inside an object, Gson's writer with null serialization off drops the field
                    // name along with this null. That is why Holder is written as {"kept":3}.
                    out.nullValue();
                } else {
                    delegate().write(out, value);
                }
            }

            private TypeAdapter<T> delegate() {
                //委托的适配器只获取一次并被缓存
                TypeAdapter<T> adapter = this.delegate;
                if (adapter != null) {
                    adapter = delegate;
                } else {
                    // getDelegateAdapter skips this factory and returns the adapter of the
                    // factories after it, so the wrapper does not find itself again.
                    delegate = adapter = gson.getDelegateAdapter(Excluder.this, typeToken);
                }
                return adapter;
            }
        };
    }

    /**
     * 判断是否排除某个字段，返回 true 表示排除
     */
    public boolean excludeField(Field field, boolean serialize) {
        //排除带有指定修饰符的字段（默认 transient 和 static）
        if ((modifiers & field.getModifiers()) != 0) {
            // One shared bit is enough to exclude a field. With the default mask of TRANSIENT and
            // STATIC, a transient field gives a nonzero AND and is skipped in both directions.
            return true;
        }
        //版本号检测
        if (version != -1.0d && !isValidVersion(field.getAnnotation(com.google.gson.annotations.Since.class), field.getAnnotation(com.google.gson.annotations.Until.class))) {
            // This is reached only when a version is set and the field's @Since is above it or its
            // @Until is at or below it. At version 1.0, both @Since(2.0) and @Until(1.0) are
            // skipped.
            return true;
        }
        //忽略合成字段
        if (field.isSynthetic()) {
            // Synthetic fields, such as the reference an inner class holds to its enclosing
            // instance, are skipped even when nothing else is configured.
            return true;
        }
        //若要求注解，则跳过未注解或不允许当前方向的字段
        if (requireExpose) {
            // Example: readOnly has @Expose(serialize = false), so it is excluded when serializing
            // and kept when deserializing.
            com.google.gson.annotations.Expose annotation = field.getAnnotation(com.google.gson.annotations.Expose.class);
            if (annotation == null) {
                return true;
            }
            if (serialize) {
                if (!annotation.serialize()) {
                    return true;
                }
            } else if (!annotation.deserialize()) {
                return true;
            }
        }
        //内部类的检测
        if (!this.serializeInnerClasses && isInnerClass(field.getType())) {
            // Tests the field's declared type, not the class that declares the field.
            return true;
        }
        //匿名类和局部类的检测
        if (isAnonymousOrLocal(field.getType())) {
            // A field declared as Object that holds an anonymous instance is not excluded here,
            // because only the declared type is checked.
            return true;
        }
        // FieldAttributes is built once per field, and only when there is a strategy to ask.
        List<ExclusionStrategy> list = serialize ? this.serializationStrategies : this.deserializationStrategies;
        if (!list.isEmpty()) {
            FieldAttributes attributes = new FieldAttributes(field);
            for (ExclusionStrategy strategy : list) {
                if (strategy.shouldSkipField(attributes)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * 判断是否排除某个类，返回 true 表示排除
     */
    public boolean excludeClass(Class<?> clazz, boolean serialize) {
        //版本号检测
        if (version != -1d && !isValidVersion(clazz.getAnnotation(com.google.gson.annotations.Since.class), clazz.getAnnotation(com.google.gson.annotations.Until.class))) {
            // Unlike excludeField, there are no modifier, synthetic or @Expose checks for classes.
            return true;
        }
        //内部类的检测
        if (!serializeInnerClasses && isInnerClass(clazz)) {
            return true;
        }
        //匿名类和局部类
        if (isAnonymousOrLocal(clazz)) {
            return true;
        }
        // Any single strategy returning true excludes the class for this direction.
        for (ExclusionStrategy strategy : serialize ? serializationStrategies : deserializationStrategies) {
            if (strategy.shouldSkipClass(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否是非枚举的匿名类或局部类
     */
    private boolean isAnonymousOrLocal(Class<?> cls) {
        // Enums are exempt because an enum constant with a body is an anonymous subclass, and
        // excluding it would drop such constants.
        return !Enum.class.isAssignableFrom(cls) && (cls.isAnonymousClass() || cls.isLocalClass());
    }

    private boolean isInnerClass(Class<?> cls) {
        // Static nested classes hold no outer instance and are always kept by this rule.
        return cls.isMemberClass() && !isStatic(cls);
    }

    private boolean isStatic(Class<?> cls) {
        return (cls.getModifiers() & Modifier.STATIC) != 0;
    }

    private boolean isValidVersion(com.google.gson.annotations.Since lowerBound, com.google.gson.annotations.Until upperBound) {
        return isValidSince(lowerBound) && isValidUntil(upperBound);
    }

    private boolean isValidSince(com.google.gson.annotations.Since lowerBound) {
        // Callers check first that version is not -1.0, the unset value. @Since is inclusive:
        // @Since(1.0) passes at version 1.0, while @Since(2.0) fails.
        return lowerBound == null || !(lowerBound.value() > version);
    }

    private boolean isValidUntil(com.google.gson.annotations.Until upperBound) {
        // @Until is exclusive: @Until(1.5) passes at version 1.0 but fails at 1.5, since 1.5 <=
        // 1.5.
        return upperBound == null || !(upperBound.value() <= version);
    }
}
