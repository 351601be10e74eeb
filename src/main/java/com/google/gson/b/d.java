package com.google.gson.b;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Field;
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
public final class d implements TypeAdapterFactory, Cloneable {
    /**
     * 默认的实例
     */
    public static final d a = new d();
    private boolean e;
    //版本
    private double b = -1.0d;
    //默认排除的修饰符：transient 和 static
    private int c = 136;
    private boolean d = true;
    //排除的策略
    private List<ExclusionStrategy> f = Collections.emptyList();
    private List<ExclusionStrategy> g = Collections.emptyList();

    /**
     * 克隆
     */
    @Override
    protected Object clone() {
        return a();
    }

    /**
     * 克隆
     */
    protected d a() {
        try {
            return (d) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * @param strategy 要添加的排除策略
     * @param serialization 是否在序列化的时候进行排除
     * @param deserialization 是否在反序列化的时候进行排除
     * @return 添加了策略的副本
     */
    public d a(ExclusionStrategy strategy, boolean serialization, boolean deserialization) {
        d copy = a();
        if (serialization) {
            copy.f = new ArrayList(this.f);
            copy.f.add(strategy);
        }
        if (deserialization) {
            copy.g = new ArrayList(this.g);
            copy.g.add(strategy);
        }
        return copy;
    }

    /**
     * 若该类型需要被排除，返回跳过它的适配器，否则返回 null
     */
    @Override
    public <T> TypeAdapter<T> create(com.google.gson.Gson gson, final com.google.gson.reflect.TypeToken<T> typeToken) {
        Class<? super T> rawType = typeToken.getRawType();
        //判断是否该被排除
        final boolean excludedForSerialization = a(rawType, true);
        final boolean excludedForDeserialization = a(rawType, false);
        if (!excludedForSerialization) {
            if (!excludedForDeserialization) {
                return null;
            }
        }
        return new TypeAdapter<T>() {
            private TypeAdapter<T> f;

            @Override
            public T read(com.google.gson.stream.JsonReader in) throws IOException {
                if (excludedForDeserialization) {
                    in.skipValue();
                    return null;
                }
                return b().read(in);
            }

            /*
             * 序列化
             */
            @Override
            public void write(com.google.gson.stream.JsonWriter out, T value) throws IOException {
                if (excludedForSerialization) {
                    out.nullValue();
                } else {
                    b().write(out, value);
                }
            }

            private TypeAdapter<T> b() {
                //委托的适配器只获取一次并被缓存
                TypeAdapter<T> adapter = this.f;
                if (adapter != null) {
                    adapter = f;
                } else {
                    f = adapter = gson.getDelegateAdapter(d.this, typeToken);
                }
                return adapter;
            }
        };
    }

    /**
     * 判断是否排除某个字段，返回 true 表示排除
     */
    public boolean a(Field field, boolean serialize) {
        //排除带有指定修饰符的字段（默认 transient 和 static）
        if ((c & field.getModifiers()) != 0) {
            return true;
        }
        //版本号检测
        if (b != -1.0d && !a(field.getAnnotation(com.google.gson.annotations.Since.class), field.getAnnotation(com.google.gson.annotations.Until.class))) {
            return true;
        }
        //忽略合成字段
        if (field.isSynthetic()) {
            return true;
        }
        //若要求注解，则跳过未注解或不允许当前方向的字段
        if (e) {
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
        if (!this.d && b(field.getType())) {
            return true;
        }
        //匿名类和局部类的检测
        if (a(field.getType())) {
            return true;
        }
        List<ExclusionStrategy> list = serialize ? this.f : this.g;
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
    public boolean a(Class<?> clazz, boolean serialize) {
        //版本号检测
        if (b != -1d && !a(clazz.getAnnotation(com.google.gson.annotations.Since.class), clazz.getAnnotation(com.google.gson.annotations.Until.class))) {
            return true;
        }
        //内部类的检测
        if (!d && b(clazz)) {
            return true;
        }
        //匿名类和局部类
        if (a(clazz)) {
            return true;
        }
        for (ExclusionStrategy strategy : serialize ? f : g) {
            if (strategy.shouldSkipClass(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否是非枚举的匿名类或局部类
     */
    private boolean a(Class<?> cls) {
        return !Enum.class.isAssignableFrom(cls) && (cls.isAnonymousClass() || cls.isLocalClass());
    }

    private boolean b(Class<?> cls) {
        return cls.isMemberClass() && !c(cls);
    }

    private boolean c(Class<?> cls) {
        return (cls.getModifiers() & 8) != 0;
    }

    private boolean a(com.google.gson.annotations.Since lowerBound, com.google.gson.annotations.Until upperBound) {
        return a(lowerBound) && a(upperBound);
    }

    private boolean a(com.google.gson.annotations.Since lowerBound) {
        return lowerBound == null || !(lowerBound.value() > b);
    }

    private boolean a(com.google.gson.annotations.Until upperBound) {
        return upperBound == null || !(upperBound.value() <= b);
    }
}
