/*
 * Checks Excluder's decisions on fields and classes against small fixture classes, then checks its
 * role as a factory inside a real Gson instance. Settings that Gson's builder would change are
 * written by reflection onto copies of DEFAULT through with(). DEFAULT itself is never modified,
 * so the tests cannot affect one another.
 */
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

    /**
     * Each field triggers one exclusion rule and is looked up by name through field().
     */
    static class Sample {
        int plain;
        transient int notSaved;
        static int shared;
        /**
         * At version 1.0, fromTwo is excluded (2.0 > 1.0) and fromOne is kept. untilOne is
         * excluded (1.0 <= 1.0), and untilOneAndHalf is kept until the version reaches 1.5.
         */
        @Since(2.0) int fromTwo;
        @Since(1.0) int fromOne;
        @Until(1.0) int untilOne;
        @Until(1.5) int untilOneAndHalf;
        @Expose int exposed;
        @Expose(serialize = false) int readOnly;
        @Expose(deserialize = false) int writeOnly;
        /**
         * inner has a non-static member type and nested a static one. local is declared as Object,
         * so the anonymous/local rule never applies to it.
         */
        Inner inner;
        Nested nested;
        Object local;
    }

    class Inner {
    }

    static class Nested {
    }

    /**
     * Excluded by the strategy in the factory test, both as a top-level value and as Holder's
     * field.
     */
    static class Skipped {
        int value = 7;
    }

    static class Holder {
        Skipped skipped = new Skipped();
        int kept = 3;
    }

    private static Field field(String name) throws Exception {
        // getDeclaredField finds fields of any access, but only those declared on Sample itself.
        return Sample.class.getDeclaredField(name);
    }

    /** The copy with one of its private settings changed, as Gson's builder would set it. */
    private static Excluder with(String setting, Object value) throws Exception {
        // The copy is shallow, so writing a primitive setting on it leaves DEFAULT untouched.
        // Field.set unboxes a Double such as 1.0 into the double field.
        Excluder copy = Excluder.DEFAULT.copy();
        Field field = Excluder.class.getDeclaredField(setting);
        field.setAccessible(true);
        field.set(copy, value);
        return copy;
    }

    @Test
    public void skipsTransientAndStaticFieldsByDefault() throws Exception {
        assertTrue(Excluder.DEFAULT.excludeField(field("notSaved"), true));
        assertTrue(Excluder.DEFAULT.excludeField(field("shared"), false));
        assertFalse(Excluder.DEFAULT.excludeField(field("plain"), true));
        // DEFAULT keeps fromTwo because its version is -1.0, and that value skips the version
        // checks.
        assertFalse(Excluder.DEFAULT.excludeField(field("fromTwo"), true));
    }

    @Test
    public void skipsFieldsAndClassesOutsideTheSetVersion() throws Exception {
        Excluder versionOne = with("version", 1.0);
        assertTrue(versionOne.excludeField(field("fromTwo"), true));
        assertFalse(versionOne.excludeField(field("fromOne"), true));
        assertTrue(versionOne.excludeField(field("untilOne"), true));
        assertFalse(versionOne.excludeField(field("untilOneAndHalf"), false));
        // The same field is excluded once the version reaches its @Until value of 1.5.
        assertTrue(with("version", 1.5).excludeField(field("untilOneAndHalf"), false));

        @Since(3.0) class Later {
        }
        // excludeClass checks the version first, so 3.0 > 1.0 decides this result.
        assertTrue(versionOne.excludeClass(Later.class, true));
        // Sample carries no version annotations, so it passes the version check.
        assertFalse(versionOne.excludeClass(Sample.class, true));
    }

    @Test
    public void requiredExposeSkipsByDirection() throws Exception {
        Excluder exposeOnly = with("requireExpose", true);
        // plain has no @Expose, so it is excluded in both directions once @Expose is required.
        assertTrue(exposeOnly.excludeField(field("plain"), true));
        assertFalse(exposeOnly.excludeField(field("exposed"), true));
        assertFalse(exposeOnly.excludeField(field("exposed"), false));
        assertTrue(exposeOnly.excludeField(field("readOnly"), true));
        assertFalse(exposeOnly.excludeField(field("readOnly"), false));
        assertFalse(exposeOnly.excludeField(field("writeOnly"), true));
        assertTrue(exposeOnly.excludeField(field("writeOnly"), false));
    }

    @Test
    public void skipsInnerWhenAskedAndAnonymousAndLocalAlways() throws Exception {
        // DEFAULT serializes inner classes, so the inner-typed field is kept.
        assertFalse(Excluder.DEFAULT.excludeField(field("inner"), true));
        Excluder noInner = with("serializeInnerClasses", false);
        assertTrue(noInner.excludeField(field("inner"), true));
        // The inner-class rule applies to classes too, whatever the direction.
        assertTrue(noInner.excludeClass(Inner.class, false));
        // Nested is static, so it is not inner.
        assertFalse(noInner.excludeField(field("nested"), true));

        class Local {
        }
        // Local and anonymous classes are excluded even by DEFAULT, in either direction.
        assertTrue(Excluder.DEFAULT.excludeClass(Local.class, true));
        assertTrue(Excluder.DEFAULT.excludeClass(new Object() { }.getClass(), false));
        // The field's declared type is Object, which is neither local nor anonymous.
        assertFalse(Excluder.DEFAULT.excludeField(field("local"), true));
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
        // The strategy is registered for serialization only, so deserialization keeps both plain
        // and Nested.
        Excluder copy = Excluder.DEFAULT.withExclusionStrategy(plainField, true, false);
        assertTrue(copy.excludeField(field("plain"), true));
        assertFalse(copy.excludeField(field("plain"), false));
        assertTrue(copy.excludeClass(Nested.class, true));
        assertFalse(copy.excludeClass(Nested.class, false));
        // DEFAULT is unchanged because the copy got a new strategy list.
        assertFalse(Excluder.DEFAULT.excludeField(field("plain"), true));
        assertFalse(Excluder.DEFAULT.excludeClass(Nested.class, true));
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
        // Registered as a factory, the copy is consulted ahead of Gson's reflective adapter, so
        // its create sees Skipped first.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(Excluder.DEFAULT.withExclusionStrategy(skipped, true, true)).create();
        // A top-level value that is excluded for serialization is written as the JSON literal
        // null.
        assertEquals("null", gson.toJson(new Skipped()));
        assertEquals("{\"kept\":3}", gson.toJson(new Holder()));
        // skipValue consumes the whole object and null is returned, so value is never read.
        assertNull(gson.fromJson("{\"value\":1}", Skipped.class));
        Holder read = gson.fromJson("{\"skipped\":{\"value\":1},\"kept\":5}", Holder.class);
        // Only the excluded field becomes null; kept is still read as 5.
        assertNull(read.skipped);
        assertEquals(5, read.kept);
    }
}
