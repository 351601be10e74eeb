package com.google.gson.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;

import org.junit.Test;

import java.lang.reflect.Field;

public class ExcluderTest {

    static class Sample {
        int plain;
        transient int notSaved;
        static int shared;
        @Since(2.0) int fromTwo;
        @Since(1.0) int fromOne;
        @Until(1.0) int untilOne;
        @Until(1.5) int untilOneAndHalf;
        @Expose int exposed;
        @Expose(serialize = false) int readOnly;
        @Expose(deserialize = false) int writeOnly;
        Inner inner;
        Nested nested;
        Object local;
    }

    class Inner {
    }

    static class Nested {
    }

    static class Skipped {
        int value = 7;
    }

    static class Holder {
        Skipped skipped = new Skipped();
        int kept = 3;
    }

    private static Field field(String name) throws Exception {
        return Sample.class.getDeclaredField(name);
    }

    /** The copy with one of its private settings changed, as Gson's builder would set it. */
    private static d with(String setting, Object value) throws Exception {
        d copy = d.a.a();
        Field field = d.class.getDeclaredField(setting);
        field.setAccessible(true);
        field.set(copy, value);
        return copy;
    }

    @Test
    public void skipsTransientAndStaticFieldsByDefault() throws Exception {
        assertTrue(d.a.a(field("notSaved"), true));
        assertTrue(d.a.a(field("shared"), false));
        assertFalse(d.a.a(field("plain"), true));
        assertFalse(d.a.a(field("fromTwo"), true));
    }

    @Test
    public void skipsFieldsAndClassesOutsideTheSetVersion() throws Exception {
        d versionOne = with("b", 1.0);
        assertTrue(versionOne.a(field("fromTwo"), true));
        assertFalse(versionOne.a(field("fromOne"), true));
        assertTrue(versionOne.a(field("untilOne"), true));
        assertFalse(versionOne.a(field("untilOneAndHalf"), false));
        assertTrue(with("b", 1.5).a(field("untilOneAndHalf"), false));

        @Since(3.0) class Later {
        }
        assertTrue(versionOne.a(Later.class, true));
        assertFalse(versionOne.a(Sample.class, true));
    }

    @Test
    public void requiredExposeSkipsByDirection() throws Exception {
        d exposeOnly = with("e", true);
        assertTrue(exposeOnly.a(field("plain"), true));
        assertFalse(exposeOnly.a(field("exposed"), true));
        assertFalse(exposeOnly.a(field("exposed"), false));
        assertTrue(exposeOnly.a(field("readOnly"), true));
        assertFalse(exposeOnly.a(field("readOnly"), false));
        assertFalse(exposeOnly.a(field("writeOnly"), true));
        assertTrue(exposeOnly.a(field("writeOnly"), false));
    }

    @Test
    public void skipsInnerWhenAskedAndAnonymousAndLocalAlways() throws Exception {
        assertFalse(d.a.a(field("inner"), true));
        d noInner = with("d", false);
        assertTrue(noInner.a(field("inner"), true));
        assertTrue(noInner.a(Inner.class, false));
        assertFalse(noInner.a(field("nested"), true));

        class Local {
        }
        assertTrue(d.a.a(Local.class, true));
        assertTrue(d.a.a(new Object() { }.getClass(), false));
        assertFalse(d.a.a(field("local"), true));
    }

    @Test
    public void strategyCopyLeavesTheOriginalUnchanged() throws Exception {
        ExclusionStrategy plainField = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getName().equals("plain");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return clazz == Nested.class;
            }
        };
        d copy = d.a.a(plainField, true, false);
        assertTrue(copy.a(field("plain"), true));
        assertFalse(copy.a(field("plain"), false));
        assertTrue(copy.a(Nested.class, true));
        assertFalse(copy.a(Nested.class, false));
        assertFalse(d.a.a(field("plain"), true));
        assertFalse(d.a.a(Nested.class, true));
    }

    @Test
    public void asFactoryWritesExcludedTypesAsNullAndSkipsThemWhenRead() {
        ExclusionStrategy skipped = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return clazz == Skipped.class;
            }
        };
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(d.a.a(skipped, true, true)).create();
        assertEquals("null", gson.toJson(new Skipped()));
        assertEquals("{\"kept\":3}", gson.toJson(new Holder()));
        assertNull(gson.fromJson("{\"value\":1}", Skipped.class));
        Holder read = gson.fromJson("{\"skipped\":{\"value\":1},\"kept\":5}", Holder.class);
        assertNull(read.skipped);
        assertEquals(5, read.kept);
    }
}
