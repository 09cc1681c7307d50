/*
 * Loads each nested resource class of one R, finds the same-named class in the other, and requires
 * every static field there to exist with an equal value. Int arrays are compared by content.
 */
package com.valvalio.zt4and;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;

/** The R that aapt generates holds exactly the fields and numbers of the committed activity/R. */
public class RFieldsTest {

    @Test
    public void generatedMatchesCommitted() throws Exception {
        check(com.valvalio.zt4and.R.class, com.valvalio.zt4and.activity.R.class);
        // Checking in both directions means an extra class or field on either side fails the test.
        check(com.valvalio.zt4and.activity.R.class, com.valvalio.zt4and.R.class);
    }

    private static void check(Class<?> a, Class<?> b) throws Exception {
        for (Class<?> inner : a.getDeclaredClasses()) {
            // Class.forName and getDeclaredField throw when a class or field is missing, so either
            // case fails the test.
            Class<?> other = Class.forName(b.getName() + "$" + inner.getSimpleName());
            for (Field f : inner.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                String name = inner.getSimpleName() + "." + f.getName();
                Field g = other.getDeclaredField(f.getName());
                Object x = f.get(null), y = g.get(null);
                assertNotNull(name, y);
                if (x instanceof int[]) assertArrayEquals(name, (int[]) x, (int[]) y);
                else assertEquals(name, x, y);
            }
        }
    }
}
